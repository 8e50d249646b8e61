/*
 * Action handler that shows a font chooser dialog and reads the chosen font. It prints the font to
 * standard output after a fixed prefix, applies it to a label and re-packs the frame so the
 * frame's size fits the new font.
 */
package synevio;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;

class FontChangeListener implements ActionListener {
    private FontChooserDialog dialog;
    private JLabel label;
    private JFrame frame;
    private static final String MESSAGE_PREFIX = decode("");

    FontChangeListener(FontChooserDialog dialog, JLabel label, JFrame frame) {
        this.dialog = dialog;
        this.label = label;
        this.frame = frame;
    }

    /**
     * Undoes a repeating five-key XOR: each character is XORed with the key picked by its index
     * modulo 5, so index 7 uses the same key as index 2; the result is interned.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 112;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    @Override
    public void actionPerformed(final ActionEvent ee) {
        dialog.setVisible(true);
        // The font is read right after setVisible returns, so it reflects the user's choice only
        // when setVisible blocks, as it does for a modal dialog.
        Font font = dialog.getSelectedFont();

        System.out.println(MESSAGE_PREFIX + font);
        label.setFont(font);
        frame.pack();
        // Releases the dialog's native resources after each use; the next action shows it again
        // through setVisible.
        dialog.dispose();
    }

}
