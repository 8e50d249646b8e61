/*
 * Paints the inherited SquareIcon and then a short vertical line four pixels in from its left
 * edge, from y + 2 to y + 6. Both steps run only while StrategyListPanel.initialized is false;
 * otherwise the quality hint is set and nothing is drawn.
 */
package synevio.strategyframe;

import synevio.types.Utils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class LineIcon extends SquareIcon {

    public void paintIcon(Component c, Graphics g, int x, int y) {

            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(
                    RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            if (! StrategyListPanel.initialized) {
            if (Utils.isWindowsOS()) {
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }
            super.paintIcon(c, g, x, y);
            g.drawLine(x + 4, y + 2, x + 4, y + 6);
            }



    }
}
