/*
 * Shows list entries by strategy name: a Strategy's getStrategyName result, a String as it is, and
 * no text for any other value.
 */
package synevio.strategyframe.renderers;

import synevio.types.trading.strategy.Strategy;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

@SuppressWarnings("unused")
public class StrategyListRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = -6733833488488180826L;

	public StrategyListRenderer() {
		super();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {

		// The superclass call sets colours, border and focus from the list state; only the text is
		// replaced afterwards.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		String strategyName = null;

		if (value instanceof Strategy) {
			strategyName = ((Strategy) value).getStrategyName();
		}

		else if (value instanceof String)
			strategyName = (String) value;

		this.setText(strategyName);

		return this;

	}
}
