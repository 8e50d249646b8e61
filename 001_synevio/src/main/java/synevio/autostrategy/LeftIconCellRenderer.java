/*
 * Shows a centered icon in a table cell and no text. The value is replaced by null before the
 * default rendering, and subclasses choose the icon by overriding getButtonIcon.
 */
package synevio.autostrategy;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Shows the button of the first button column (the large icon).
 */
public class LeftIconCellRenderer extends BaseCellRenderer {
	private static final long serialVersionUID = 1L;

	public LeftIconCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	protected javax.swing.Icon getButtonIcon() {
		return StrategyTable.largeIcon;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// With a null value, the default renderer sets empty text but still applies the selection
		// and focus colors.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		setIcon(getButtonIcon());
		return this;
	}
}
