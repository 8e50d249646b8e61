/*
 * Shows a message dialog containing a button; pressing the button opens a popup menu with 100
 * items at the button's centre. ComboPopupScroller.install is applied to the popup before the
 * dialog opens.
 */
package ui;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

class PopupDemo implements Runnable {
	@Override
	public void run() {
		boolean disabled = MarginButton.disabled;
		JButton runner = new JButton(strings[1]);
		JPopupMenu popupMenu = new JPopupMenu(strings[0]);
		// Items are labelled "0" through "99".
		for (int i = 0; i < 100; i++) {
			popupMenu.add("" + i);
		}
		// With MarginButton.disabled false, this body runs once. showMessageDialog blocks until
		// the dialog is closed.
		do {
			runner.addActionListener(new PopupShowListener(this, popupMenu, runner));
			ComboPopupScroller.install(popupMenu);
			JOptionPane.showMessageDialog(null, runner);
		} while (disabled);
	}

	private static final String[] strings;
	static {
		// decodes the string table with a rotating five-value XOR key
		String[] s = new String[2];
		for (int i = 0; i < s.length; i++) {
			char[] cs = "".toCharArray();
			int j = 0;
			if (cs.length > 0) do {
				int k;
				switch (j % 5) {
				case 0:
					k = 62;
					break;
				case 1:
					k = 62;
					break;
				case 2:
					k = 96;
					break;
				case 3:
					k = 86;
					break;
				default:
					k = 48;
					break;
				}
				cs[j] = (char) (cs[j] ^ k);
				j++;
			} while (j < cs.length);
			s[i] = new String(cs).intern();
		}
		strings = s;
	}
}
