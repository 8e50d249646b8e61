/*
 * Swing action whose name is read from UIManager under the key held in strings, using the owning
 * dialog's locale. Activating it passes that dialog to DialogPanel.handleAction.
 */
package ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

class LocalizedAction extends AbstractAction {
	final DialogPanel owner;

	public LocalizedAction(DialogPanel dialogHasControlEvents) {
		// The name is looked up once here, so a later locale change on the dialog does not rename
		// the action.
		super(UIManager.getString(strings, dialogHasControlEvents.getLocale()));
		owner = dialogHasControlEvents;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DialogPanel.handleAction(owner);
	}

	/**
	 * Set by the static initializer below, which runs at class load, before any constructor reads
	 * it.
	 */
	private static final String strings;
	static {
		// decodes the string with a rotating five-value XOR key
		char[] cs = "".toCharArray();
		int j = 0;
		if (cs.length > 0) do {
			int k;
			switch (j % 5) {
			case 0:
				k = 47;
				break;
			case 1:
				k = 74;
				break;
			case 2:
				k = 1;
				break;
			case 3:
				k = 45;
				break;
			default:
				k = 96;
				break;
			}
			cs[j] = (char) (cs[j] ^ k);
			j++;
		} while (j < cs.length);
		strings = new String(cs).intern();
	}
}
