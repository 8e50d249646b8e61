/*
 * A JTable over a sorted proxy model whose columns come from the frame's saved column settings,
 * not from the model. At construction every column gets the position cell renderer of the
 * underlying model and one shared SortIndicatorRenderer as its header. A rebuild clears the column
 * model, sorts frame.settings.columns in place and adds each entry in that order. setColumns runs
 * such a rebuild and sets the cell renderers again.
 */
package synevio;

import java.util.Collections;
import java.util.Iterator;

import synevio.types.positions.PositionCellRenderer;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

class ConfigTable extends JTable
{
    private static final long serialVersionUID = 1L;

    final AccountPositionsFrame frame;

    ConfigTable(AccountPositionsFrame frame, SortedTableModel proxyModel)
    {
        // the columns come from the frame, so they are made once the frame is set
        super(proxyModel, new DefaultTableColumnModel());
        this.frame = frame;
        // This change from false to true is what triggers the first column build.
        setAutoCreateColumnsFromModel(true);
        setRowHeight(getRowHeight() + 3);
        setAutoscrolls(true);
        setRowSelectionAllowed(false);
        setShowHorizontalLines(true);
        setColumnSelectionAllowed(true);
        getTableHeader().setReorderingAllowed(true);
        setAutoResizeMode(0x00000004);
        SortIndicatorRenderer headerRenderer = new SortIndicatorRenderer(frame, frame.positionsTableModel);
        // The renderer comes from the model under the proxy, which must be a PositionsTableModel.
        PositionCellRenderer cellRenderer = ((PositionsTableModel)proxyModel.getModel()).getCellRenderer();
        int i = 0;
        for (; i < getColumnCount(); i++)
        {
            TableColumn column = getColumnModel().getColumn(i);
            column.setCellRenderer(cellRenderer);
            column.setHeaderRenderer(headerRenderer);
        }

    }

    // the frame's columns again, when the model has more than the view
    void setColumns(SortedTableModel proxyModel)
    {
        // Only the cell renderers are set again here; the header renderer is not.
        createDefaultColumnsFromModel();
        PositionCellRenderer cellRenderer = ((PositionsTableModel)proxyModel.getModel()).getCellRenderer();
        for (int i = 0; i < getColumnCount(); i++)
            getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
    }

    @Override
    public void createDefaultColumnsFromModel()
    {
        // Column 0 is removed until no columns remain. The frame's list is then sorted in place,
        // so the display order follows that list's natural ordering, and the list stays reordered
        // afterwards.
        for (
                TableColumnModel columnModels = getColumnModel();
                columnModels.getColumnCount() > 0;
                columnModels.removeColumn(columnModels.getColumn(0)));
        Collections.sort(frame.settings.columns);

        // Each settings entry is added as the column object itself, so the view and the settings
        // share the same objects; every entry must be a PersistentTableColumn.
        for (Iterator iColumn = frame.settings.columns.iterator(); iColumn.hasNext(); addColumn((PersistentTableColumn)iColumn.next()));
    }
}
