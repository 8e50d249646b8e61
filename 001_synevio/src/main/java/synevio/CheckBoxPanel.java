/*
 * Builds a vertical panel with one check box and then a ButtonBarPanel, both tied to the same
 * SettingsDialog. The box is stored on the dialog so the dialog can read it later. Its label comes
 * from SynevioLocales using both string-table entries, and its start state comes from
 * AppContext2's disabled flag.
 */
package synevio;

import synevio.SynevioLocales;
import zenvolio.fast.AppContext2;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CheckBoxPanel extends JPanel{

	private static final long serialVersionUID=1L;

	final SettingsDialog settings;

	private static final String[] STRINGS={decode(""),decode("")};

	// Reverses the XOR masking of the string table above.
	private static String decode(String text){
		char[] chars=text.toCharArray();
		int i=0;
		while (i<chars.length) {
			int key;
			switch(i%5){
			case 0:
				key=106;
				break;
			case 1:
				key=56;
				break;
			case 2:
				key=96;
				break;
			case 3:
				key=18;
				break;
			default:
				key=26;
				break;
			}
			chars[i]=(char)(chars[i]^key);
			i++;
		}
		return new String(chars).intern();
	}

	CheckBoxPanel(SettingsDialog settings) {
		this.settings = settings;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		settings.checkBox = new JCheckBox(SynevioLocales.getText2(STRINGS[0], STRINGS[1]));
		boolean selected=AppContext2.getInstance().disabled;
		// When ParamsInternalFrame.guard is zero, the box starts checked exactly when the context
		// is not disabled.
		if(0==ParamsInternalFrame.guard)
			selected=!selected;
		settings.checkBox.setSelected(selected);
		settings.checkBox.setFocusable(false);
		add(settings.checkBox);
		add(new ButtonBarPanel(settings));
	}

}
