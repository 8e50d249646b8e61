/*
 * Reuses one SymbolInputPanel to render every cell, putting the cell's String value into its text
 * field and ignoring selection, focus and position.
 */
package synevio.autostrategy;

import synevio.SymbolInputPanel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class StrategyRenderer extends SymbolInputPanel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		textField.setSymbolText((String)value);
		return this;
	}
}
