/*
 * Renders entries of a CheckBoxList whose items are panels holding a check box. Each call restyles
 * the stored panel in place and returns it, copying the owner's background and enabled state and
 * the application's default font. Selection is shown only by swapping the check box border, since
 * the focus ring is turned off.
 */
package zenvolio.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import zenvolio.fast.AppContext2;

public class CheckBoxListRenderer implements ListCellRenderer {
	final CheckBoxList owner;
	/**
	 * Looked up in UIManager for the selected-row border and resolved once when the class loads.
	 */
	private static final String borderKey = decode("");
	
	protected CheckBoxListRenderer(CheckBoxList owner) {
		this.owner = owner;
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch(i % 5) {
				case 0: key = 91; break;
				case 1: key = 51; break;
				case 2: key = 108; break;
				case 3: key = 1; break;
				default: key = 75; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public Component getListCellRendererComponent(JList list, Object object, int row, boolean isSelected, boolean cellHasFocus) {
		// Precondition: every list item is a JPanel whose first child is a JCheckBox, or these
		// casts throw ClassCastException.
		JPanel panel = (JPanel) object;
		JCheckBox checkbox = (JCheckBox) panel.getComponent(0);
		panel.setBackground(owner.getBackground());
		checkbox.setEnabled(owner.isEnabled());
		checkbox.setFont(AppContext2.getInstance().defaultFont);
		checkbox.setFocusPainted(false);
		checkbox.setBorderPainted(true);
		// Selected rows get the look-and-feel border under borderKey, and all other rows get the
		// list's shared noFocusBorder.
		checkbox.setBorder(isSelected ? UIManager.getBorder(borderKey) : CheckBoxList.noFocusBorder);
		return panel;
	}
}
