/*
 * A JTextPane for a FormulaEditor with an 11-point plain font on white that reports, through
 * getScrollableTracksViewportWidth, whether it should be stretched to its parent's width; the font
 * name is decoded once at class load.
 */
package synevio.formulaEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;

class WrappingTextPane extends JTextPane {
    
    private static final long serialVersionUID = 1L;

    final FormulaEditor owner;
    
    public WrappingTextPane(FormulaEditor ownerv) {
        super();
        owner = ownerv;
        setFont(new Font(fontName, Font.PLAIN, 11));
        setBackground(Color.WHITE);
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        Component parent = getParent();
        ComponentUI ui = getUI();
        // Without a parent there is no width to compare, so the pane reports that it tracks.
        if (parent == null) {
            return true;
        }
        int width = ui.getPreferredSize(this).width;
        if (!FormulaEditor.skipChecks) {
            // True while the preferred width fits, e.g. 300 against a 400-pixel parent, so a
            // viewport sizes the pane to its own width; at 500 it returns false.
            return width <= parent.getSize().width;
        }
        return (width & 1) != 0;
    }

    // The related font name
    private static final String fontName = decode("");

    // Reverses the repeating five-step XOR applied to the font name
    private static String decode(String s) {
        // Same position-cycling XOR as in MarketQuote, with its own five masks; the result is
        // interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 85;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
