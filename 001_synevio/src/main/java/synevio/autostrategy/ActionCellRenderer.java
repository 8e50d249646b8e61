package synevio.autostrategy;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Shows the action button of a strategy row.
 */
public class ActionCellRenderer extends LeftIconCellRenderer {
	private static final long serialVersionUID = 1L;

	public static ImageIcon getActionIcon() {
		return StrategyTable.resetIcon;
	}

	@Override
	protected Icon getButtonIcon() {
		return getActionIcon();
	}
}
