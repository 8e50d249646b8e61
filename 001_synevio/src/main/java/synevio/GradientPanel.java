/*
 * Paints a panel owned by a QuotePanel as a vertical white-to-grey gradient over the top 15
 * pixels, with the same grey filling the rest.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

class GradientPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    final QuotePanel owner;

    public GradientPanel(QuotePanel owner) {
        super();
        this.owner = owner;
        setOpaque(true);
    }

    @Override
    public void paintComponent(Graphics gr) {
        Graphics2D g2 = (Graphics2D) gr;
        // Quality rendering is always requested, and LCD subpixel text antialiasing only on
        // Windows, both before the superclass paints.
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        if (Utils.isWindowsOS()) {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        }

        super.paintComponent(gr);

        Color barColor3 = new Color(213, 214, 217);
        g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, 15, barColor3, false));
        g2.fillRect(0, 0, getWidth(), 15);

        g2.setColor(barColor3);
        // Below the band the grey continues; with a height under 15 the negative height draws
        // nothing.
        g2.fillRect(0, 15, getWidth(), getHeight() - 15);
    }
}
