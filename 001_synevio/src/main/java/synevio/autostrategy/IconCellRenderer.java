/*
 * Renders every cell with one shared centered, opaque label showing the icon given first to the
 * constructor. The cell value, selection, row and column are ignored. Its tooltip comes from
 * SynevioLocales, using one of two keys chosen by whether the table owner is running.
 */
package synevio.autostrategy;

import synevio.SynevioLocales;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class IconCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	ImageIcon checkedIcon;
	ImageIcon uncheckedIcon;
	ImageIcon disabledIcon;
	final StrategyTable table;
	private static final String strings[];
	
	public IconCellRenderer(StrategyTable owner, ImageIcon def, ImageIcon unchecked,
			ImageIcon disabled) {
		super(def);
		table = owner;
		checkedIcon = def;
		uncheckedIcon = unchecked;
		disabledIcon = disabled;
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
		// The tooltip is picked once here, so a later change in the running state does not update
		// it.
		setToolTipText(SynevioLocales.getText(getTooltipKey()));
	}

	protected String getTooltipKey() {
		return table.owner.isRunning() ? strings[1] : strings[0];
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		return this;
	}
	
	// Decodes the XOR-encoded tooltip keys
	static {
		String[] encoded = { "", "" };
		int[] key = { 67, 5, 116, 46, 49 };
		String[] out = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ key[j % 5]);
			}
			out[i] = new String(chars).intern();
		}
		strings = out;
	}
}
