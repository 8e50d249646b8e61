/*
 * A modal settings dialog with a message label above a checkbox panel; confirming it stores the
 * chart-hiding choice in the shared AppContext2 settings. onOk applies the checkbox and resets
 * changed and closed, while handleAction runs only the parent's OK handling.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import zenvolio.fast.AppContext2;

public class SettingsDialog extends zenvolio.fast.ChartContext {
	public boolean changed;
	public boolean closed;
	JCheckBox checkBox;
	private static final String[] encodedStrings;

	static {
		String[] strings = new String[4];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		encodedStrings = strings;
	}

	// XOR-decodes an obfuscated string literal.
	private static String decode(String encoded) {
		// Same cyclic XOR over five keys as in the desktop pane, with its own key values; the
		// result is interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 73;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public SettingsDialog() {
		super((java.awt.Component) null, (String) null);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frameSettings.externalizable = false;
        frameSettings.size = new Dimension(300, 125);
        frameSettings.modal = true;
        frameSettings.centerToParent = true;

		closed = true;

		JLabel message = new JLabel(SynevioLocales.getText2(encodedStrings[3], encodedStrings[2]));


		message.setHorizontalAlignment(SwingConstants.CENTER);
		message.setFont(AppContext2.getInstance().getFont(14));
		
		getContentPane().setLayout(new BorderLayout());
		
		getContentPane().add(message, encodedStrings[1]);
		
		CheckBoxPanel checkPanel = new CheckBoxPanel(this);
		getContentPane().add(checkPanel, encodedStrings[0]);
		changed = false;

		bindEscapeKey();
	}

    public void applySettings(boolean hideCharts, boolean alertOnTab) {

        // Saving happens only if either flag differs from its stored value, so an unchanged OK
        // writes nothing.
        boolean settingsChanged = (AppContext2.getInstance().hideCharts != hideCharts) || (AppContext2.getInstance().alertOnTab != alertOnTab);

        if (settingsChanged) {

            AppContext2.getInstance().hideCharts = hideCharts;
            AppContext2.getInstance().alertOnTab = alertOnTab;

            AppContext2.getInstance().save();
        }
    }

	@Override
	protected void onOk(ActionEvent event) {
		setVisible(false);
		super.onOk(event);
		// A checked box means charts are shown, since hideCharts is its negation; alertOnTab is
		// always written as false here.
		applySettings(!(checkBox.isSelected()), false);
		changed = false;
		closed = true;
		
	}

    public void bindEscapeKey() {
        // Escape pressed anywhere in the focused window runs the inherited cancel listener.
        ActionListener escapeListener = cancelListener;
        getRootPane().registerKeyboardAction(escapeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                              JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

	/**
	 * Static bridge into the instance method below.
	 */
	static void handleAction(SettingsDialog dialog, ActionEvent event) {
		dialog.handleAction(event);
	}

	void handleAction(ActionEvent event) {
		// Calls the parent's onOk directly, skipping this class's override, so no settings are
		// applied and the flags stay as they were.
		super.onOk(event);
	}
}
