/*
 * Renders a table cell as one centered JCheckBox, which is shared by every cell and ticked from
 * the cell's Boolean value. The focus border is looked up by a key that the static block builds
 * from a character table.
 */
package synevio.autostrategy;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class CheckBoxRenderer implements TableCellRenderer 
{
	protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	/**
	 * Instance initializers run only after the static block has assigned borderKey, so this lookup
	 * sees its final value.
	 */
	protected Border focusBorder = UIManager.getBorder(borderKey);
	private JCheckBox checkBox = new JCheckBox();
	private static final String borderKey;

	// Decoded once when the class is loaded
	static
	{
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 111; break;
				case 1: key = 22; break;
				case 2: key = 13; break;
				case 3: key = 26; break;
				default: key = 22; break;
			}
			// Each character is XORed with a key that depends on its position modulo 5, so the
			// five cases above repeat along the string.
			chars[i] = (char) (chars[i] ^ key);
		}
		borderKey = new String(chars).intern();
	}
	
	public CheckBoxRenderer ()
	{
		checkBox.setHorizontalAlignment(JLabel.CENTER);
	}

	/**
	 * Returns the check box, selected according to the cell's Boolean value
	 * (unselected when the value is null).
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object object, boolean selected, boolean hasFocus, int rowIndex, int columnIndex) 
	{
		// A null value shows as unticked, and a non-null value that is not a Boolean fails the
		// cast.
		if (object!=null)
			checkBox.setSelected(((Boolean)object).booleanValue());
		else
			checkBox.setSelected(false);
		// Every call returns the same component, so its state must be reset on each call.
		return checkBox;
	}
}
