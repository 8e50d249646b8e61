/*
 * A JTable for a SecurityInternalFrame whose columns come from the frame's state.columns list,
 * sorted by ColumnIndexComparator2. Each column gets the same status cell renderer and toggle
 * header renderer. Rows are sized from AppContext2's table font, and header columns cannot be
 * dragged to new positions.
 */
package synevio;

import java.awt.FontMetrics;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import zenvolio.fast.AppContext2;

class ModelTable
  extends JTable
{
  private static final long serialVersionUID = 1;
  final SecurityInternalFrame owner;
  
  ModelTable(SecurityInternalFrame f, TableModel m)
  {
    super(m);
    this.owner = f;
    setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    // With owner now set, this call runs createDefaultColumnsFromModel again, and this time it
    // gets past the null check.
    setAutoCreateColumnsFromModel(true);
    
    FontMetrics fm = getFontMetrics(AppContext2.getInstance().tableFont);
    // Font height plus descent adds extra room: a font 15 pixels high with a descent of 3 gives
    // rows 18 pixels tall.
    int cellHeight = fm.getHeight() + fm.getDescent();
    setRowHeight(cellHeight);
    
    JTableHeader hdr = getTableHeader();
    hdr.setReorderingAllowed(false);
    hdr.setUpdateTableInRealTime(true);
    
    setVisible(true);
  }
  
  @Override
  public void createDefaultColumnsFromModel()
  {
    int flag = AppState.flag;
    if (this.owner == null)
      return; // JTable's constructor asks before the owner is set; the frame creates the columns afterwards
    ToggleHeaderRenderer header = new ToggleHeaderRenderer(false, false);
    TradeStatusRenderer cell = new TradeStatusRenderer(this.owner);
    


    Collections.sort(this.owner.state.columns, new ColumnIndexComparator2(this));
    

    boolean first = flag != 0;
    for (Iterator iterator = this.owner.state.columns.iterator(); first || iterator
          .hasNext(); first = false)
    {

      PersistentTableColumn column = (PersistentTableColumn)iterator.next();
      addColumn(column);
      column.setCellRenderer(cell);
      column.setHeaderRenderer(header);
    }
  }
}
