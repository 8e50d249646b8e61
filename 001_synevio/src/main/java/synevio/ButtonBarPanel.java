/*
 * Builds a centered row of three equal-size buttons for a settings dialog: an options toggle, OK
 * and Cancel. Each caption comes from SynevioLocales using an entry of localeKeys. The OK and
 * options listeners receive this panel and reach the dialog through getController. Cancel reuses
 * the dialog's own cancelListener instead of a listener built here.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ButtonBarPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Dialog this bar acts on; listeners that only hold the panel read it through getController.
	 */
	final SettingsDialog controller;

	public ButtonBarPanel(SettingsDialog settingsDialog)  {
		controller = settingsDialog;

		this.setOpaque(true); //<--- whole panel, border included!
		this.setBorder(new EmptyBorder(5, 0, 5, 0));

		FlowLayout layout = new FlowLayout(FlowLayout.CENTER, 5, 0);
		this.setLayout(layout);

		// One shared Dimension gives all three buttons the same 70 by 22 size, so FlowLayout lays
		// them out as equal cells 5 pixels apart.
		final Dimension buttonSize = new Dimension(70, 22);

		ui.MarginButton btOptions = new ui.MarginButton();
		btOptions.setText(SynevioLocales.getText(localeKeys[2]));
		btOptions.setPreferredSize(buttonSize);
		btOptions.addActionListener(new OptionToggleListener(this));

		ui.MarginButton btOK = new ui.MarginButton();
		btOK.setText(SynevioLocales.getText(localeKeys[0]));
		btOK.setPreferredSize(buttonSize);
		btOK.addActionListener(new SettingsActionListener(this));

		ui.MarginButton btCancel = new ui.MarginButton();
		btCancel.setText(SynevioLocales.getText(localeKeys[1]));
		btCancel.setPreferredSize(buttonSize);
		btCancel.addActionListener(settingsDialog.cancelListener);

		// Adding order sets the left-to-right order: options, OK, Cancel.
		this.add(btOptions);
		this.add(btOK);
		this.add(btCancel);
	}

	static SettingsDialog getController(ButtonBarPanel panel) {
		return panel.controller;
	}

	/**
	 * Indexes used by the constructor: 0 for OK, 1 for Cancel, 2 for options. The array is filled
	 * when the class initializes, before any constructor runs, so the constructor's lookups always
	 * find it populated.
	 */
	static private final String []localeKeys = {
		decodeKey(""),
		decodeKey(""),
		decodeKey("")
	};

	// XORs each character with a key that repeats every five characters
	private static String decodeKey(String s) {
		char[] cs = s.toCharArray();
		int i = 0;
		while (i < cs.length) {
			int k;
			switch (i % 5) {
				case 0:
					k = 119;
					break;
				case 1:
					k = 110;
					break;
				case 2:
					k = 58;
					break;
				case 3:
					k = 51;
					break;
				default:
					k = 79;
					break;
			}
			cs[i] = (char) (cs[i] ^ k);
			i++;
		}
		// intern() makes equal keys share a single String instance.
		return new String(cs).intern();
	}

}
