/*
 * Uses the cell value itself as the rendered component; when AppState.guard is 0 a value that is
 * not a Component yields null, otherwise the value is cast directly.
 */
package synevio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ComponentCellRenderer2 implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		if (AppState.guard == 0)
			return ((value instanceof Component) ? ((Component) value)
					: null);
		else
			return ((Component) value);
	}
}
