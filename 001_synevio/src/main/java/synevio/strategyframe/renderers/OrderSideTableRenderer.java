/*
 * Renders an order-side cell by selecting the value on this component and returning the same
 * instance for every cell, caching the last side shown.
 */
package synevio.strategyframe.renderers;

import synevio.orderentry.components.OrderSideCombo;
import synevio.types.trading.OrderSide;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("unused")
public class OrderSideTableRenderer extends OrderSideCombo implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	OrderSide side;

	public OrderSideTableRenderer() {

	}

	/**
	 * Renders JComboBox providing the list of defined items for editing in a JTable
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		// Values that are not an OrderSide, null included, leave the previous selection and cached
		// side unchanged. With disabled clear, a side comparing equal to the cached one returns
		// without reselecting.
		if (value instanceof OrderSide) {
			if (!BoundedSpinnerModel.disabled) {
				if (this.side != null) {
					if (this.side.compareTo((OrderSide) value) == 0)
						return this;
				}
			}

			setSelectedItem(value);

			this.side = (OrderSide) value;
		}
		return this;

	}

}
