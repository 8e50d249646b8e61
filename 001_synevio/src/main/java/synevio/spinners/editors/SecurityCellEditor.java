/*
 * Edits JTable cells with AmountSpinner instances cached per security, so each security's spinner
 * is created once and reused. Every edit looks up a SecurityDefinition from Lorritix.client using
 * an exchange and a symbol taken from one fixed embedded code, so the lookup arguments are the
 * same each time. The chosen spinner is kept in currentEditor, which stopCellEditing and
 * getCellEditorValue then use, so getTableCellEditorComponent must run before either.
 */
package synevio.spinners.editors;

import synevio.AmountSpinner;
import synevio.Lorritix;
import synevio.ListenableCellEditor;
import synevio.spinners.PriceSpinner;
import synevio.types.trading.SecurityDefinition;
import synevio.utils.CurrencyFormatter;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

@SuppressWarnings("serial")
public class SecurityCellEditor extends ListenableCellEditor implements TableCellEditor
{
   /**
    * A HashMap keyed by security, so lookups rely on SecurityDefinition's equals and hashCode.
    */
   private Map<SecurityDefinition, AmountSpinner> editorsBySecurity = new HashMap<>();
   private AmountSpinner                          currentEditor     = null;

   private static final String securityCode = decode("");

   // Reverses the XOR scrambling of the embedded string.
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      int    index = 0;

      while (index < chars.length) {
         int key;

         switch(index % 5)
         {
            case 0:  key = 97;  break;
            case 1:  key = 70;  break;
            case 2:  key = 102; break;
            case 3:  key = 14;  break;
            default: key = 59;  break;
         }

         chars[index] = (char) (chars[index] ^ key);
         index++;
      }

      return new String(chars).intern();
   }

   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
   {
      int                guard              = SecurityPriceConverter.guard;
      SecurityDefinition securityDefinition = Lorritix.client.getSecurityDefinition(CurrencyFormatter.decodeExchange(securityCode), CurrencyFormatter.decodeSymbol(securityCode));
      AmountSpinner      editor;

      // With guard 0, a missing entry creates a PriceSpinner that starts at zero with bounds
      // -999999 to 999999. With a non-zero guard nothing is created, and the get returns null if
      // no spinner was cached yet.
      if(guard == 0 && !editorsBySecurity.containsKey(securityDefinition))
      {
         editor = new PriceSpinner(BigDecimal.ZERO, new BigDecimal(-999999), new BigDecimal(999999), securityDefinition);
         editorsBySecurity.put(securityDefinition, editor);
      }
      else
         editor = editorsBySecurity.get(securityDefinition);

      currentEditor = editor;

      if(guard == 0)
      {
         // A null cell value is shown as 0.
         if(value == null)
         {
            editor.setValue(0);
            return editor;
         }

         editor.setValue(value);
         return editor;
      }

      // Reached only with a non-zero guard: the cell's value is ignored and 0 is shown.
      editor.setValue(0);
      return editor;
   }

   public boolean isCellEditable(EventObject eo)
   {
      return true;
   }

   public boolean stopCellEditing()
   {
      try
      {
         // Parse failures are ignored, so editing always stops and true is returned.
         currentEditor.commitEdit();
      }
      catch(ParseException pe) { }; // Ignore...
      
      fireEditingStopped();
      return true;
   }

   public void cancelCellEditing()
   {
      fireEditingCanceled();
   }

   public Object getCellEditorValue()
   {
      return currentEditor.getValue();
   }

}
