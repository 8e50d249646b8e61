/*
 * Converts the cell's String value to its readable form with Strategies.getReadable, then lets
 * BaseCellRenderer draw it; a non-String value throws ClassCastException.
 */
package synevio.autostrategy;

import synevio.types.trading.strategy.Strategies;

import java.awt.Component;

import javax.swing.JTable;

public class StrategyNameRenderer extends BaseCellRenderer {
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		value = Strategies.getReadable((String)value);
		return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}
}
