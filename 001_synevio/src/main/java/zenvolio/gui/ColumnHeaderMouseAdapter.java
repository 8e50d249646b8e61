/*
 * Highlights the header column under the mouse while a button is held and clears it on release,
 * repainting the highlight and the header each time. Both fields must be set before events arrive.
 * columnAtPoint uses the span-aware lookup when the header's model is a SpanColumnModel.
 */
package zenvolio.gui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class ColumnHeaderMouseAdapter extends MouseAdapter {
  protected JTableHeader header;
  protected ColumnHighlight highlight;

  public int columnAtPoint(Point point) {
    TableColumnModel columnModel = header.getColumnModel();
    int result = columnModel instanceof SpanColumnModel ? 1 : 0;
    if (!ChartLine.controlFlag) {
      if (result != 0) {
        return ((SpanColumnModel) columnModel).columnIndexAtX(point.x);
      }
      // Other models use the standard lookup, which gives -1 when x lies past the last column.
      result = columnModel.getColumnIndexAtX(point.x);
    }
    return result;
  }

  @Override
  public void mousePressed(MouseEvent mouseEvent) {
    int columnAtPoint = columnAtPoint(mouseEvent.getPoint());
    highlight.setHighlightedColumn(columnAtPoint);
    highlight.repaint();
    header.repaint();
  }

  @Override
  public void mouseReleased(MouseEvent mouseEvent) {
    // -1 marks that no column is highlighted.
    highlight.setHighlightedColumn(-1);
    highlight.repaint();
    header.repaint();
  }

}
