/*
 * Swing action behind the control panel's buttons, with the construction-time toggleState choosing
 * what a click does. State 1 applies settings and hides the panel only on success, state 2 hides
 * it and discards pending changes, state 3 applies without hiding, and any other value skips
 * straight to the flag checks. A pending locale change is then confirmed in a dialog and ends the
 * click. Otherwise a pending font change is applied and pushed through the UI.
 */
package synevio;

import synevio.SynevioLocales;
import zenvolio.fast.UiRefresher;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StateToggleAction extends AbstractAction {
    private static final long serialVersionUID = 1;
    private static final String[] LABELS;
    final ControlPanel owner;
    /**
     * Selects the button behavior in actionPerformed; values other than 1, 2 and 3 run only the
     * locale and font checks.
     */
    int toggleState;

    public StateToggleAction(ControlPanel controlPanel, int toggleState) {
        this.owner = controlPanel;
        this.toggleState = toggleState;
    }

    @Override // javax.swing.AbstractAction, javax.swing.Action, java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        int guard = AppState.guard;
        boolean fontChanged = this.toggleState != 0;
        if (guard == 0) {
            switch (this.toggleState) {
                case 1:
                    // A failed applySettings leaves the panel open so the user can correct the
                    // input.
                    if (this.owner.applySettings()) {
                        ControlPanel.currentInstance.setVisible(false);
                        break;
                    }
                    break;
                case 2:
                    ControlPanel.currentInstance.setVisible(false);
                    // Clearing all four pending flags means the locale and font steps below do
                    // nothing for a cancel.
                    this.owner.localeChanged = false;
                    this.owner.fontChanged = false;
                    this.owner.savedEmailOne = false;
                    this.owner.savedEmailTwo = false;
                    break;
                case 3:
                    this.owner.applySettings();
                    break;
            }
            // The locale branch returns, so a font change pending on the same click is not applied
            // here.
            if (this.owner.localeChanged) {
                MessageDialog dialog = new MessageDialog(null, false, SynevioLocales.getText(LABELS[1]), "", SynevioLocales.getText(LABELS[0]), new Dimension(325, 300), true, true);
                // A cancelled dialog still applies the locale for this session without saving it;
                // a confirmed one saves, applies and then notifies the main frame.
                if (dialog.cancelled) {
                    this.owner.applyLocale();
                } else {
                    this.owner.saveLocale();
                    this.owner.applyLocale();
                    AppConfig.mainFrame.onLocaleSaved();
                }
                return;
            }
            fontChanged = this.owner.fontChanged;
        }
        // Fonts are applied to the panel first, then UiRefresher refreshes the UI, then the main
        // frame updates its fonts.
        if (fontChanged) {
            this.owner.applyFont();
            UiRefresher.refresh();
            AppConfig.mainFrame.updateFonts();
        }
    }

    static {
        LABELS = new String[] { decode(""), decode("") };
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Position-keyed XOR over five keys cycling by index modulo 5; the string keeps its length
        // and is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
