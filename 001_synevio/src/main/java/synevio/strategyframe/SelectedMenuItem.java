/*
 * A popup check box item for an OrderTablePanel. Its label comes from SynevioLocales.getText2 with
 * two entries of its text table. Its checked state is refreshed from the selected flag of an
 * OrderTableModel each time the popup is about to show. The item only reads that flag and never
 * writes it back.
 */
package synevio.strategyframe;

import synevio.SynevioLocales;

import javax.swing.event.PopupMenuEvent;

class SelectedMenuItem extends PopupCheckBoxItem {
	private static final long serialVersionUID = 1L;
	OrderTableModel selection;
	final OrderTablePanel owner;

	SelectedMenuItem(OrderTablePanel owner, OrderTableModel selection) {
		super(owner, SynevioLocales.getText2(TEXTS[1], TEXTS[0]));
		this.owner = owner;
		this.selection = selection;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Reading the flag on every show keeps the check mark current even if the flag changed
		// while the menu was hidden.
		setSelected(selection.selected);
	}

	private static final String[] TEXTS;

	// Decodes the obfuscated text table
	static {
		// Fills TEXTS slot 0 and then slot 1, XORing every character with a mask that cycles
		// through five values by position; the second pass leaves the loop.
		String[] texts = new String[2];
		int textIdx = 0;
		String text = "";
		int key = -1;
		decode: for (;;) {
			char[] chars = text.toCharArray();
			int i = 0;
			for (int cnt = chars.length; cnt > i; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 5;
					break;
				default:
					mask = 106;
				}
				chars[i] = ((char) (chars[i] ^ mask));
			}
			text = new String(chars).intern();
			switch (key) {
			case 0:
				texts[textIdx] = text;
				break decode;
			default:
				texts[textIdx] = text;
				textIdx = 1;
				text = "";
				key = 0;
			}
		}
		TEXTS = texts;
	}
}
