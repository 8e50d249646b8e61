/*
 * Lets one inherited host component act as both the editor and the renderer for JTable cells.
 * Before handing the host back, it loads each non-null cell value into the host's model. Editing
 * ends through stopCellEditing, which commits the host's pending text and then notifies listeners;
 * getCellEditorValue reads the host's value afterward. Renderer and editor share the same host, so
 * rendering another cell while one is being edited overwrites the model value.
 */
package synevio.spinners.editors;

import synevio.ListenableCellEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("serial")
public class ComponentCellEditor extends ListenableCellEditor implements
      CellRenderingMarker, CellEditingMarker, TableCellEditor, TableCellRenderer, ActionListener, ItemListener
{
   public ComponentCellEditor()
   {
      super();
   }
   
   /*
    * Returns the inherited spinner as the table editing component.
    */
   public Component getTableCellEditorComponent(
      JTable table,
      Object value, 
      boolean isSelected, 
      int row, 
      int column
   )
   {
      // A null cell keeps whatever value the host model held from the previous cell.
      if(value != null)
         host.getModel().setValue(value);
      
      return host;
   }

  /*
   * Returns the inherited spinner as the cell rendering component.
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
      if(value != null)
         host.getModel().setValue(value);

      return host;
   }

   public boolean isCellEditable(EventObject eo)
   {
      return true;
   }

   public boolean stopCellEditing()
   {
      try
      {
         // A ParseException is ignored, so editing always stops and true is returned even when the
         // typed text could not be committed.
         host.commitEdit();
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
      return host.getValue();
   }

   public void itemStateChanged(ItemEvent ie)
   {
   }

   public void actionPerformed(ActionEvent e)
   {
   }

   public void stateChanged(ChangeEvent arg0)
   {
   }
   
}
