/*
 * Renders an order-type cell as a JComboBox over OrderType.commonValues(), caching the last type
 * shown in the public type field.
 */
package synevio.strategyframe.renderers;

import synevio.types.trading.OrderType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("unused")
public class OrderTypeRenderer extends JComboBox implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	public OrderType type;

	public OrderTypeRenderer() {
		super(OrderType.commonValues());

	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		// The background is set to blue on every call, before the cache check can return early; a
		// value that is not an OrderType fails the cast below.
		setBackground(Color.BLUE);
		
		if (!BoundedSpinnerModel.disabled) {
			if (this.type != null) {
				if (this.type.compareTo((OrderType) value) == 0)
					return this;
			}
		}

		this.setSelectedItem(value);

		this.type = (OrderType) value;

		return this;

	}

}
