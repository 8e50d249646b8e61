package zenvolio.gui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** A table cell drawn as a button showing the cell's value; selectedColumn is the column drawn pressed. */
public class BaseTableCellRenderer extends JButton implements TableCellRenderer {
	private static final long serialVersionUID = 1L;

	public int selectedColumn = -1;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		getModel().setArmed(column == selectedColumn);
		getModel().setPressed(column == selectedColumn);
		return this;
	}
}
