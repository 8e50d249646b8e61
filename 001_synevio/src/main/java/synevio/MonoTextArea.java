/*
 * Text area set to an 11-point plain font, whose family name is a static string, on a white
 * background; the owner reference is only stored.
 */
package synevio;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;

class MonoTextArea extends JTextArea {
    /**
     * Set once in the static initializer, so every instance uses the same family name.
     */
    private static final String fontFamily;
    final ActionOwner owner;

    public MonoTextArea(ActionOwner owner) {
        this.owner = owner;
        // If no installed font has this family name, AWT substitutes a default font.
        setFont(new Font(fontFamily, Font.PLAIN, 11));
        setBackground(Color.WHITE);
    }

    static {
        // XOR-decodes the stored literal
        char[] data = "".toCharArray();
        for (int i = 0; i < data.length; i++) {
            data[i] = (char) (data[i] ^ (char) "fZwQw".charAt(i % 5));
        }
        String nameValue = new String(data).intern();
        fontFamily = nameValue;
    }
}
