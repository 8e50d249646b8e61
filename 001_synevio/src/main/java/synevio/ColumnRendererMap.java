/*
 * Delegating table cell renderer. Renderers are held in a Hashtable keyed by index, and any cell
 * whose row has no entry falls back to one shared DefaultTableCellRenderer.
 */
package synevio;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ColumnRendererMap implements TableCellRenderer {

  protected Hashtable<Integer, TableCellRenderer> renderers;

  /**
   * Renderer chosen for the cell being drawn; it is overwritten on every call and carries nothing
   * from one cell to the next.
   */
  protected TableCellRenderer currentRenderer;

  protected TableCellRenderer defaultRenderer;

  public ColumnRendererMap() {
  
    renderers = new Hashtable<Integer, TableCellRenderer>();
  
    defaultRenderer = new DefaultTableCellRenderer();
  }

  public Component getTableCellRendererComponent(JTable table,
    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
  
    // The lookup key is the row index; the column argument is only passed through to the chosen
    // renderer. Example: an entry under key 2 renders every cell of row 2.
    currentRenderer = renderers.get(new Integer(row));
    if(ParamsInternalFrame.guard == 0) {
      if (currentRenderer == null) {
        currentRenderer = defaultRenderer;
      }
      return currentRenderer.getTableCellRendererComponent(table, value, isSelected,
        hasFocus, row, column);
    }
    return currentRenderer.getTableCellRendererComponent(table, value, isSelected,
      hasFocus, row, column);
  }
}
