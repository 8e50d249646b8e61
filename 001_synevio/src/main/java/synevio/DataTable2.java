/*
 * A JTable over a SortedTableModel whose columns come from the owning PositionsFrame's
 * windowState.items list instead of the table model. The constructor turns automatic column
 * creation on only after owner is set, and that runs the overridden createDefaultColumnsFromModel.
 * The override clears the column model and re-adds the stored columns in sorted order. The
 * constructor then gives each column one shared sort-arrow header renderer and picks its cell
 * renderer.
 */
package synevio;

import synevio.types.positions.PositionCellRenderer;

import java.awt.Dimension;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

public class DataTable2
  extends JTable
{
  private static final long serialVersionUID = 1L;
  final SortedTableModel model;
  final PositionsFrame owner;
  
  DataTable2(PositionsFrame f, SortedTableModel s)
  {
    super(s, new DefaultTableColumnModel());
    this.model = s;
    int flag = AppState.flag;
    this.owner = f;
    // Setting this to true makes JTable call createDefaultColumnsFromModel right away. It must
    // come after the owner assignment, because that override reads owner.windowState; the explicit
    // column model passed to super keeps automatic creation off until this point.
    setAutoCreateColumnsFromModel(true);
    setRowHeight(getRowHeight() + 3);
    setAutoscrolls(true);
    setRowSelectionAllowed(false);
    setShowHorizontalLines(true);
    setColumnSelectionAllowed(false);
    setIntercellSpacing(new Dimension(0, 0));
    setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    
    SortArrowRenderer headerRenderer = new SortArrowRenderer(f, s);
    // The cast requires the sorted model to wrap a BalanceTableModel, and its one renderer is
    // shared by every non-action column.
    PositionCellRenderer cellRenderer = ((BalanceTableModel)s.getModel()).getCellRenderer();
    
    for (int idx = 0; (idx < getColumnCount()) || ((flag != 0) && (idx == 0)); idx++) {
      PersistentTableColumn column = (PersistentTableColumn)getColumnModel().getColumn(idx);
      column.setHeaderRenderer(headerRenderer);
      // Only the column whose identifier equals ColumnKind.Actions.id gets its own interactive
      // renderer and a PositionCellEditor.
      if ((flag == 0) && (column.getIdentifier().equals(ColumnKind.Actions.id))) {
        column.setCellRenderer(new HeaderPanelRenderer(f, null));
        column.setCellEditor(new PositionCellEditor(f, null));
        if (flag != 0) {
          column.setCellRenderer(cellRenderer);
        }
      } else {
        column.setCellRenderer(cellRenderer);
      }
    }
    

    new TableHeaderPopupHandler(this);
  }
  

  @Override
  public void createDefaultColumnsFromModel()
  {
    int flag = AppState.flag;
    TableColumnModel model = getColumnModel();
    
    boolean first = flag != 0;
    for (; first || (model.getColumnCount() > 0); first = false) {
      model.removeColumn(model.getColumn(0));
    }
    


    // Sorts the owner's list in place by natural order, so its elements must be Comparable and the
    // new order stays in windowState.
    Collections.sort(this.owner.windowState.items);
    

    first = flag != 0;
    for (Iterator iterator = this.owner.windowState.items.iterator(); first || iterator
    
          .hasNext(); first = false) {
      PersistentTableColumn column = (PersistentTableColumn)iterator.next();
      addColumn(column);
    }
  }
}
