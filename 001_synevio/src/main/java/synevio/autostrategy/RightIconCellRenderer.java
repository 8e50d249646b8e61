package synevio.autostrategy;

import javax.swing.Icon;

/**
 * Shows the button of the second button column (the small icon).
 */
public class RightIconCellRenderer extends LeftIconCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	protected Icon getButtonIcon() {
		return StrategyTable.smallIcon;
	}
}
