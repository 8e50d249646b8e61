/*
 * Table cell renderer that shows a cell's value directly when that value is itself a Component, so
 * a table can hold live widgets.
 */
package synevio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

 class ComponentCellRenderer implements TableCellRenderer {

	final ParamsListDialog owner;
	
	ComponentCellRenderer(ParamsListDialog owner) {
		this.owner = owner;
	}
	
  // Renderer method    
  public Component getTableCellRendererComponent(
  		JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int rowIndex,
      int vColIndex
  ) {
		// Any other value, including null, gives a null renderer component.
		if (value instanceof Component)
			return (Component) value;
    return null;
  }
    
}
