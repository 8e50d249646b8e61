/*
 * Opens a SymbolLookupDialog with localized title and label text for the AppConfig given at
 * construction whenever the action fires. Unless AppContext2 reports a licence, an AgreementDialog
 * is created first, and the lookup opens only if it was accepted.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.SymbolLookupDialog;
import synevio.AgreementDialog;
import synevio.SynevioLocales;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener
implements ActionListener
{
	final AppConfig panel;

	HelpActionListener(AppConfig controller)
	{
		this.panel = controller;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// The agreement dialog is created only when unlicensed, because && short-circuits.
		if (!AppContext2.getInstance().isLicensed() && !new AgreementDialog().accepted) {
			return;
		}
		new SymbolLookupDialog(SynevioLocales.getText(strings[1]), SynevioLocales.getText(strings[0]), panel, strings[2]).setVisible(true);
	}

	private static final String[] strings;
	static {
		// Decoded like ChartActionListener's table, but with keys 117, 116, 20, 15 and 32 chosen
		// by position modulo 5.
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 117;
						break;
					case 1:
						key = 116;
						break;
					case 2:
						key = 20;
						break;
					case 3:
						key = 15;
						break;
					default:
						key = 32;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
