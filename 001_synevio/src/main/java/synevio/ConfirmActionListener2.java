/*
 * Shows a yes/no dialog over the owning alert window and clears that window's events only when the
 * user picks Yes. The dialog's message and title come from two keys decoded once in the static
 * block and looked up through SynevioLocales.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Asks the user for confirmation and then resets the alert manager's events.
 */
class ConfirmActionListener2 implements ActionListener
{
    final AlertWindow dialogOwner;

    ConfirmActionListener2(AlertWindow this$0)
    {
        dialogOwner = this$0;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Closing the dialog or choosing No returns a value other than YES_OPTION, so nothing is
        // cleared.
        if(JOptionPane.showConfirmDialog(dialogOwner, SynevioLocales.getText(strings[0]), SynevioLocales
                .getText(strings[1]), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            dialogOwner.clearEvents();
    }
    
    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] c0 = encoded.toCharArray();
        int i = 0;
        while (i < c0.length) {
            char c;
            switch(i % 5) {
            case 0: c = 0x54; break;
            case 1: c = 0x75; break;
            case 2: c = 0x08; break;
            case 3: c = 0x25; break;
            default: c = 0x19; break;
            }
            // XOR is its own inverse, so applying the same key twice gives back the input.
            c0[i] = (char)(c0[i] ^ c);
            i++;
        }
        return new String(c0).intern();
    }

    private static final String[] strings;
}
