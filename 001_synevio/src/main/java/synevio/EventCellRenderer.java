/*
 * Renders table cells: a GradientLabel2 value is returned as its own component with a selection
 * flag set, and any other value goes to the default renderer.
 */
package synevio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class EventCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	final NewsFrame owner;

	EventCellRenderer(NewsFrame owner) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		if (!(value instanceof GradientLabel2)) {
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

		GradientLabel2 label = (GradientLabel2) value;
		// Selection comes from the owner's model selected row rather than the isSelected argument,
		// so the label's highlight follows that model.
		label.selected = owner.model.getSelectedRow() == row;

		return label;
	}
}
