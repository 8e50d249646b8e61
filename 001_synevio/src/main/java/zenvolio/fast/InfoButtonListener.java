/*
 * Opens a StrategyDialog whenever an action fires. It passes the localized text for a key unmasked
 * at class load, the AppConfig given at construction, and Lorritix.account.
 */
package zenvolio.fast;

import synevio.AppConfig;
import synevio.Lorritix;
import synevio.SynevioLocales;
import synevio.StrategyDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InfoButtonListener implements ActionListener {
    final AppConfig owner;
    private static final String messageKey = decode("");

    public InfoButtonListener(AppConfig owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The text is looked up and Lorritix.account is read on every event, not stored at
        // construction.
        StrategyDialog.show(SynevioLocales.getText(messageKey), this.owner, Lorritix.account);
    }

    // Unmasks a stored string by XOR with a repeating five-value cycle.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            // The mask is chosen by index modulo 5, so index 5 starts the cycle again at 68 and
            // index 6 uses 50.
            switch (i % 5) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 26;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }
}
