/*
 * Builds on the row-state renderer and treats each rendered value as a ReportRow. selectedEntry is
 * returned untouched. Any other row gets the end icon when selected2 is set and the start icon
 * otherwise, and a tooltip describing the strategy saved at the row's time.
 */
package synevio;

import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.autostrategy.AutoStrategies;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Renderer class for report rows that sets the row icon and shows
 * the description of the strategy saved at the row's time.
 *
 */
class StrategyCellRenderer extends RowStateRenderer
{
	private static final long serialVersionUID = 1;

	RefreshingNumericLabel selectedEntry;

	private static final String defaultTip = "".intern();

	StrategyCellRenderer(ConfigHolder selectionState, PersistentColumn2 dataSource) {
		super(selectionState, dataSource);
	}

	public ReportRow getTableCellRendererComponent(JTable table, Object dataCellValue, boolean isSelected, boolean hasFocus, int row, int column) {
		ReportRow entity = (ReportRow) super.getTableCellRendererComponent(table, dataCellValue, isSelected, hasFocus, row, column);

		if (entity == selectedEntry) {
		} else {
			ImageIcon icon = (!entity.selected2 ? ConfigHolder.startIcon : ConfigHolder.endIcon);
			if (entity.getIcon() != icon)
				entity.setIcon(icon);

			Long timeStart;
			if (entity.selected2) timeStart = entity.endTime;
			else timeStart = entity.startTime;

			// selected2 picks endTime, otherwise startTime is used; when no strategy matches, the
			// tooltip falls back to defaultTip.
			SavedStrategy strategy = AutoStrategies.findStrategy(timeStart);

			String tip = defaultTip;
			if (strategy != null)
				tip = strategy.desc;

			entity.setToolTipText(tip);
		}

		return entity;
	}
}
