package zenvolio.fast;

import synevio.AppConfig;

import synevio.AgreementDialog;
import synevio.SymbolLookupDialog;
import synevio.SynevioLocales;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the opening of SymbolLookupDialog
 *
 */

public class OpenDialogListener implements ActionListener {

	/** localization keys for the dialog texts, and the dialog id */
	private static final String[] dialogKeys;

	final AppConfig owner;

	public OpenDialogListener(AppConfig actionController) {
		owner = actionController;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (AppContext2.getInstance().isAgreementAccepted() || new AgreementDialog().accepted) {
			SymbolLookupDialog dialog = new SymbolLookupDialog(SynevioLocales.getText(dialogKeys[0]),
				SynevioLocales.getText(dialogKeys[1]), owner, dialogKeys[2]);
			dialog.setVisible(true);
		}
	}

static {
		final String[] keyTable = new String[3];
		final String[] encodedKeys = { "", "", "" };
		for (int index = 0; index < encodedKeys.length; ++index) {
			final char[] iValue = encodedKeys[index].toCharArray();
			for (int i = 0; i < iValue.length; ++i) {
				iValue[i] = (char) (iValue[i] ^ "F\u0014\tG\u0006".charAt(i % 5));
			}
			keyTable[index] = new String(iValue).intern();
		}
		dialogKeys = keyTable;
	}

}
