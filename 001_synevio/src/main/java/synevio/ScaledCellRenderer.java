package synevio;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that updates the table's row height from a row scale value and shows the value as a label. 
 */
class ScaledCellRenderer extends DefaultTableCellRenderer {
	private double rowScale = 1;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		int calculatedHeight = (int)(16 * rowScale);
		if (calculatedHeight != table.getRowHeight())
			table.setRowHeight(calculatedHeight);
		return(new JLabel(value.toString()));
	}
}
