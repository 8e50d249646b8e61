/*
 * Sorts a DateTableModel's rows by the clicked header column. A press arms a click unless it lands
 * on a column-resize handle. On release, the view column is mapped to a model column. That column
 * and the direction are stored in extraCount and extraFlag, the rows are sorted with
 * ColumnComparator, and a full table change is fired.
 */
package zenvolio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;

class HeaderSortMouseAdapter extends MouseAdapter {
  protected JTableHeader header;
  protected ColumnHighlight headerRenderer;
  protected boolean sortable;
  protected boolean pressed;
  final DateTableModel model;

  public HeaderSortMouseAdapter(DateTableModel model, JTableHeader header, ColumnHighlight renderer, boolean sortable) {
    this.model = model;
    this.header = header;
    this.headerRenderer = renderer;
    this.sortable = sortable;
    this.pressed = false;
  }

  @Override
  public void mousePressed(MouseEvent event) {
    if (!ChartLine.controlFlag)
      if (this.header.getResizingColumn() != null) {
        this.pressed = false;
        return;
      }
    this.pressed = true;
  }

  @Override
  public void mouseReleased(MouseEvent event) {
    int viewColumn = this.pressed ? 1 : 0;
    if (!ChartLine.controlFlag) {
      if (viewColumn == 0)
        return;
      viewColumn = this.header.columnAtPoint(event.getPoint());
    }
    // Converting to the model index keeps the sort on the right column after the user reorders
    // columns. A view index of -1 converts to -1.
    this.model.extraCount = this.header.getTable().convertColumnIndexToModel(viewColumn);
    int b = this.model.extraCount;
    if (!ChartLine.controlFlag) {
      if (b < 0) {
        this.pressed = false;
        return;
      }
      this.headerRenderer.setHighlightedColumn(viewColumn);
      b = this.headerRenderer.getSortState(viewColumn);
    }
    // A sort state of 2 gives b = 1 and extraFlag true, and any other state gives b = 0 and
    // extraFlag false.
    if(!ChartLine.controlFlag)
    if (b == 2)
    {
      b = 1;
    }
    else
    {
      b = 0;
    }
    this.model.extraFlag = (b & 0x1) != 0;
    this.headerRenderer.repaint();
    this.header.repaint();
    Collections.sort(this.model.rows, new ColumnComparator(model, this.model.extraCount, this.model.extraFlag));
    // An event carrying only the model tells the table that every row may have changed.
    this.model.fireTableChanged(new TableModelEvent(this.model));
    // Sortable adapters keep the column highlighted after release, while the others clear it. Rows
    // are sorted in both cases.
    int d = (this.sortable)? 1 : 0;
    if (!ChartLine.controlFlag) {
      if (d!= 0)
      {
        return;
      }
      d = this.header.columnAtPoint(event.getPoint());
    }
    this.headerRenderer.setHighlightedColumn(-1);
    this.headerRenderer.repaint();
    this.header.repaint();
  }
}
