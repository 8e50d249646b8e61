/*
 * Menu item listener that formats the item's action command through StyledCell.formatExpression
 * with the shared client. It puts the formatted string into the security panel's editor with a
 * fixed tag, commits the editor text, and then stores the same string as the panel's value.
 */
package synevio.guiBuilder;

import synevio.Lorritix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class SelectionMenuListener implements ActionListener
{

	final SecurityPanel owner;

	SelectionMenuListener(SecurityPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		JMenuItem mi = (JMenuItem) e.getSource();
		String s = mi.getActionCommand();
		s = StyledCell.formatExpression(s, Lorritix.client);
		// The value is set before commitText, so the commit acts on the formatted string rather
		// than on the raw command.
		this.owner.getEditor().setValue(s, SelectionMenuListener.tag);
		this.owner.getEditor().commitText();
		this.owner.setValue2((Object) s);
	}

	private static final String tag;

	/**
	 * tag is built by XORing character i with 104, 127, 119, 63 or 101 according to i % 5, then
	 * interned.
	 */
	static
	{
		char[] chars;
		int i;
		int len;
		chars = "".toCharArray();
		len = chars.length;
		for (i = 0; len > i; ++i)
		{
			char ch = chars[i];
			char key;
			switch (i % 5)
			{
			case 0:
				key = 104;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		tag = new String(chars).intern();
	}
}
