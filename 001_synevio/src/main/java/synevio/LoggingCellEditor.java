/*
 * Tree cell editor that reports its value as a String and prints that value to standard output on
 * button actions and mouse presses. Each printed line starts with one of two fixed prefixes that
 * are built once, when the class loads, in the static initializer. The other mouse callbacks do
 * nothing.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class LoggingCellEditor extends ObjectTreeCellEditor implements ActionListener, MouseListener {

    /**
     * The value's toString() result is returned, so callers get a String rather than the stored
     * object, and a null value throws.
     */
    public Object getCellEditorValue() {
        return value.toString();
    }

    public void actionPerformed(ActionEvent e) {
        System.out.println(strings[1] + value.toString());
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        System.out.println(strings[0] + value.toString());
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
    /**
     * Holds two prefixes: index 0 is printed on mouse presses and index 1 on actions.
     */
    private static final String[] strings;

    static {
        String[] s = new String[2];
        String[] encrypted = { "", "" };
        for (int i = 0; i < encrypted.length; i++) {
            char[] string_chars = encrypted[i].toCharArray();
            int j = 0;
            // XOR every character with a rotating five-value key
            while (j < string_chars.length) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 90;
                        break;

                    case 1:
                        key = 1;
                        break;

                    case 2:
                        key = 75;
                        break;

                    case 3:
                        key = 53;
                        break;

                    default:
                        key = 49;
                        break;
                }
                // Position j takes the key for j % 5, so position 7 uses the case-2 value; each
                // character is replaced in place.
                string_chars[j] = (char) (string_chars[j] ^ key);
                j++;
            }
            // Interning lets equal results share one String instance.
            s[i] = new String(string_chars).intern();
        }
        strings = s;
    }
}
