/*
 * Action handler that opens the option chain frame for the button's owning component. It passes an
 * upper-case field, two yes answers and a default title. The title is the owner's internal frame
 * title, or a decoded fallback when, in mode 0, the owner is not an internal frame.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

class TitleDialogListener implements ActionListener {
    final RoundedButton2 owner;
    private final UpperCaseField target;
    private static final String FALLBACK_TITLE = decode("");

    TitleDialogListener(RoundedButton2 owner, UpperCaseField target) {
        this.owner = owner;
        this.target = target;
    }

    /**
     * Character i is XORed with the key for i modulo 5, so indexes 1 and 4 share a key; the
     * decoded string is interned.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 121;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComponent comp = RoundedButton2.getOwner(owner).owner;
        String defaultTitle;
        if (AppState.mode == 0) {
            if (!(comp instanceof JInternalFrame)) {
                defaultTitle = FALLBACK_TITLE;
            } else {
                JComponent comp2 = RoundedButton2.getOwner(owner).owner;
                defaultTitle = ((JInternalFrame) comp2).getTitle();
            }
        } else {
            // Outside mode 0 the cast has no type check, so a component that is not a
            // JInternalFrame throws ClassCastException here.
            defaultTitle = ((JInternalFrame) comp).getTitle();
        }
        OptionChainFrame.openWith(RoundedButton2.getOwner(owner).owner, target, Answer.yes, BoolChoice.yes, defaultTitle);
    }

}
