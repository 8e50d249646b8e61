/*
 * Draws JTable cells with a single AmountSpinner that is created in the constructor and reused for
 * every cell.
 */
package synevio.spinners.editors;

import synevio.AmountSpinner;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SpinnerCellRenderer implements TableCellRenderer
{
   
   /**
    * One spinner is shared by all cells, so each call sets its value before returning it.
    */
   private final AmountSpinner renderer;

   public SpinnerCellRenderer()
   {
      super();
      renderer = new AmountSpinner();
   }
     
  /*
   * Returns the spinner as the cell rendering component.
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
   *      java.lang.Object, boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column
      )
   {
      // While the guard is 0 the cell value is shown, with null shown as 0; with any other guard
      // value every cell shows 0.
      if(SecurityPriceConverter.guard == 0)
      {
         if(value == null)
         {
            renderer.setValue(0);
            return renderer;
         }

         renderer.setValue(value);
      }

      if(SecurityPriceConverter.guard == 0)
         return renderer;

      renderer.setValue(0);
      return renderer;
   }

}
