/*
 * A column model whose hit test treats a SpanColumn as covering the columns it spans. A point
 * anywhere over that group maps to the spanning column's index.
 */
package zenvolio.gui;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class SpanColumnModel extends DefaultTableColumnModel {
  public int columnIndexAtX(int x) {
    boolean b = ChartLine.controlFlag;
    Point point = new Point(x, 1);
    // With y fixed at 1 inside a height of 3, the test reduces to x lying in [rectangle.x,
    // rectangle.x + width).
    Rectangle rectangle = new Rectangle(0, 0, 0, 3);
    int columnCount = getColumnCount();
    int index = 0;
    boolean checkBounds = !b;
    while (true) {
      if (checkBounds && index >= columnCount) {
        // Reached when x is negative or lies past all columns.
        return -1;
      }
      checkBounds = true;
      TableColumn column = this.getColumn(index);
      // Only the first column of a group adds columnMargin, and spanned columns add just their
      // width.
      rectangle.width = column.getWidth() + columnMargin;
      int tmp = column instanceof SpanColumn ? 1 : 0;
      if (!b) {
        if (tmp != 0) {
          // widen the hit area over every column this one spans
          tmp = ((SpanColumn) column).getSpan();
          for (int i = 1; i < tmp; i++) {
            rectangle.width += this.getColumn(index + i).getWidth();
          }
        } else {
          tmp = 1;
        }
      }
      boolean contains = rectangle.contains(point);
      if (b) {
        index = contains ? 1 : 0;
      } else {
        if (contains) {
          return index;
        }
        rectangle.x += rectangle.width;
        // Jumps past the spanned columns. Example: widths 50, 40, 30, margin 1, and column 0 spans
        // 2. The first range is 0 to 91. For x = 95, the loop moves to index 2 at x 91, whose
        // range 91 to 122 contains 95, so it returns 2.
        index += tmp;
      }
    }
  }
}
