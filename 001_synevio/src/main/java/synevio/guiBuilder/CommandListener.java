/*
 * Action listener that asks the editor's owner to attach that editor, but only when the event's
 * action command equals a fixed string. Any other command is ignored.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener implements ActionListener
{
    final ComboBoxEditor2 	owner;
    private static final String actionCommand = decode("");
    
    CommandListener(final ComboBoxEditor2 owner2)
    {
        this.owner = owner2;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        // equals is called on the event's command, so an event with a null command throws a
        // NullPointerException.
        if (actionEvent.getActionCommand().equals(actionCommand))
        {
            this.owner.owner.attach(this.owner);
        }
    }

    // Decodes an obfuscated string constant.
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys, chosen by its index modulo five. Because
        // XOR is its own inverse, running the same cycle twice restores the input. The interned
        // result is built once, at class load.
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
