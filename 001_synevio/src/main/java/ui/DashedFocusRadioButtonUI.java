/*
 * One shared UI delegate for radio buttons: createUI turns rollover on for each radio button it is
 * given, installUI swaps the Metal icon for a lazily created shared icon holder, and paintFocus
 * draws a dotted black rectangle just outside the focus rectangle.
 */
package ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

public class DashedFocusRadioButtonUI extends MetalRadioButtonUI {
    private static final DashedFocusRadioButtonUI instance = new DashedFocusRadioButtonUI();
    /**
     * Dash pattern of 1 pixel on and 1 pixel off, giving a dotted 1-pixel line.
     */
    private static BasicStroke dashedStroke = new BasicStroke(
            1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f,
            new float[]{1.0f, 1.0f}, 0.0f);
    /**
     * Static, so every radio button using this UI shares the same icon holder once it exists.
     */
    private static LazyIconHolder radioIcon;

    public static ComponentUI createUI(JComponent x) {
        if (x instanceof JRadioButton)
            ((JRadioButton) x).setRolloverEnabled(true);
        return instance;
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        icon = getRadioIcon();
    }

    protected LazyIconHolder getRadioIcon() {
        if (radioIcon == null) {
            radioIcon = new LazyIconHolder();
        }

        return radioIcon;
    }

    protected void paintFocus(Graphics g, Rectangle r,
                              Dimension d) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.black);
        g2.setStroke(dashedStroke);
        // The four lines outline the rectangle grown by one pixel on each side; for r = (10, 5,
        // 30, 12) the corners are (9, 4) and (40, 17).
        g2.drawLine(r.x - 1, r.y - 1, (r.x - 1) + r.width + 1, r.y - 1);
        g2.drawLine(r.x - 1, (r.y - 1) + r.height + 1, (r.x - 1) + r.width + 1, (r.y - 1) + r.height + 1);
        g2.drawLine((r.x - 1), r.y - 1, (r.x - 1), (r.y - 1) + r.height + 1);
        g2.drawLine((r.x - 1) + r.width + 1, (r.y - 1), (r.x - 1) + r.width + 1, (r.y - 1) + r.height + 1);
    }
}
