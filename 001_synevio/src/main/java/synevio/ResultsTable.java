/*
 * Table of position details for an account frame, with columns taken from the frame's saved
 * settings rather than from the model. Each model-driven column rebuild clears the column model
 * and re-adds the settings' default columns in sorted order. The constructor then gives each
 * column the model's cell renderer and a shared sort-indicator header renderer.
 */
package synevio;

import java.util.Collections;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import synevio.types.positions.PositionCellRenderer;

class ResultsTable extends JTable {
    private static final long serialVersionUID = 1L;

    final AccountPositionsFrame owner;
    
    ResultsTable(AccountPositionsFrame owner, SortedTableModel sorterTableModel) {
        super(sorterTableModel, new DefaultTableColumnModel());
        // owner must be set before the next call. Turning auto-creation on makes JTable run
        // createDefaultColumnsFromModel at once, and that method reads owner.settings.
        this.owner = owner;
        setAutoCreateColumnsFromModel(true);
        setRowHeight(getRowHeight()+3);
        setAutoscrolls(true);
        setRowSelectionAllowed(false);
        setShowHorizontalLines(true);
        setColumnSelectionAllowed(true);
        getTableHeader().setReorderingAllowed(true);
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        SortIndicatorRenderer sortHeaderRenderer = new SortIndicatorRenderer(owner, owner.detailsTableModel);
        PositionCellRenderer dcr = ((DetailsTableModel)sorterTableModel.getModel()).getCellRenderer();
        for(int i=0; i < getColumnCount(); i++) {
            TableColumn col = this.getColumnModel().getColumn(i);
            col.setCellRenderer(dcr);
            col.setHeaderRenderer(sortHeaderRenderer);
        }
    }
    
    @Override
    public void createDefaultColumnsFromModel() {
        TableColumnModel cm = getColumnModel();
        while(cm.getColumnCount() > 0) {
            cm.removeColumn(cm.getColumn(0));
        }
        Collections.sort(owner.settings.defaultColumns);
        for(PersistentTableColumn o : owner.settings.defaultColumns) {
            addColumn(o);
        }
    }
}
