/*
 * Metal text field delegate that, once installed, gives the field a gray line border with small
 * inner padding, and takes its selection and background colors from UIManager defaults looked up
 * by keys in the static strings table. createUI returns a new delegate for each component.
 * installUI must run before paintBackground, because it stores the field whose background is used.
 * paintBackground fills the whole component with the third looked-up color when Config.disabled is
 * set or the field is disabled, and otherwise with the field's own background.
 */
package ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.JTextComponent;

public class StyledTextFieldUI extends MetalTextFieldUI
{
    /**
     * Set by installUI; paintBackground reads its background color.
     */
    JTextField field;

    public static ComponentUI createUI(JComponent c) {
        return new StyledTextFieldUI();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        field = (JTextField)c;

        LineBorder padding = new LineBorder(Color.GRAY);
        EmptyBorder margin = new EmptyBorder(1, 3, 1, 3);
        // The line border is outermost; inside it sit 1 pixel of padding at top and bottom and 3
        // pixels at left and right, before the text.
        field.setBorder(new CompoundBorder(padding, margin));
        field.setSelectionColor(UIManager.getDefaults().getColor(strings[1]));
        field.setBackground(UIManager.getDefaults().getColor(strings[0]));

    }

    protected void paintBackground(Graphics g) {
        boolean disabled = Config.disabled;
        JTextComponent comp = getComponent();
        // When Config.disabled is false, a disabled field gets the third color and returns early;
        // an enabled one falls through to fill with its background.
        if (!disabled) {
            if (!comp.isEnabled()) {
                g.setColor(UIManager.getDefaults().getColor(strings[2]));
                g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
                return;
            }
            g.setColor(field.getBackground());
        }
        if(disabled) g.setColor(UIManager.getDefaults().getColor(strings[2]));
        g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
    }

    /**
     * UIManager key table, filled once by the static block when the class loads, so it is ready
     * before any delegate paints.
     */
    private static final String[] strings;

    static {
        String[] s = new String[3];
        s[0] = "";
        s[1] = "";
        s[2] = "";
        String[] ss = s;

        // XOR-decode each string with a five-byte rolling key
        for (int stringsLen = 0; stringsLen < ss.length; stringsLen++) {
            char[] temp = ss[stringsLen].toCharArray();

            for(int i=0; i < temp.length; i++) {
                // Indexes where i%5 is 4 keep this starting value; the cases below replace it for
                // the other four positions.
                int ec = 15;
                switch (i%5) {
                    case 0:
                        ec = 39;
                        break;
                    case 1:
                        ec = 70;
                        break;
                    case 2:
                        ec = 89;
                        break;
                    case 3:
                        ec = 85;
                }

                temp[i] ^= ec;
            }
            // Interning makes equal keys share one String instance.
            ss[stringsLen] = (new String(temp)).intern();
        }

        strings = ss;
    }
}
