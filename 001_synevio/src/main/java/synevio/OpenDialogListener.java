/*
 * Action handler of a trade window. In mode 0 with a row selected, it applies the selected model
 * item as the account. Otherwise it opens a symbol lookup dialog whose two text arguments come
 * from locale lookups of decoded keys.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener implements ActionListener {
    final TradeWindow frame;

    OpenDialogListener(TradeWindow frame) {
        this.frame = frame;
    }

    /**
     * Entries 0 and 2 are used as locale keys, while entry 1 is passed to the dialog as is.
     */
    private static final String[] strings = { decode(""), decode(""), decode("") };

    /**
     * Same cyclic five-key XOR with its own keys: character i uses the key for i modulo 5, and the
     * decoded string is interned.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 90;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int index = frame.getSelectedModel().getSelectedRow();
        // getSelectedRow returns -1 when no row is selected, so that case, or any mode other than
        // 0, falls through to the lookup dialog.
        if (AppState.mode == 0 && index != -1) {
            frame.applyAccount(frame.getSelectedModel().getItemAt(index));
            return;
        }

        new SymbolLookupDialog(SynevioLocales.getText(strings[0]), SynevioLocales.getText(strings[2]), frame, strings[1]).setVisible(true);
    }
}
