/*
 * Renders an order-duration cell as a JComboBox listing OrderDuration.commonValues() in the table
 * font, returning this one instance for every cell it paints.
 */
package synevio.strategyframe.renderers;

import synevio.orderentry.tables.TableFonts;
import synevio.types.trading.OrderDuration;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class OrderDurationRenderer extends JComboBox implements TableCellRenderer{

	private static final long serialVersionUID = 1L;
	OrderDuration duration;

	public OrderDurationRenderer() {
		super(OrderDuration.commonValues());
		this.setFont(TableFonts.font);
	}



	/**
	 * The last value shown is cached in duration; with disabled clear, a value comparing equal to
	 * it returns without reselecting. Any value that is not an OrderDuration fails the cast.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		if (!BoundedSpinnerModel.disabled) {
			if (this.duration != null) {
				if (this.duration.compareTo((OrderDuration) value) == 0) {
					return this;
				}
			}
		}
		
		
		this.setSelectedItem(value);
		
		this.duration= (OrderDuration) value;

		return this;

	}
	
	

}
