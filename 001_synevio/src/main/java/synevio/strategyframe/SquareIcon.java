/*
 * Paints a 9 by 9 square with a gray outline, filled with the host component's background and
 * crossed by a short black horizontal bar.
 */
package synevio.strategyframe;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * Small square icon with a horizontal bar, filled with the component's background.
 *
 */
public class SquareIcon implements Icon, Serializable {
	public void paintIcon(Component cmp, Graphics g, int x, int y) {
		Graphics2D g2;
		Color background;

		g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		if (Utils.isWindowsOS())
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		// Both a null component and a null background fall back to white.
		if (cmp != null) {
			background = cmp.getBackground();
			if (background != null)
				g.setColor(background);
			else
				g.setColor(Color.white);
		} else {
			g.setColor(Color.white);
		}
		g.fillRect(x, y, 8, 8);
		g.setColor(Color.gray);
		// drawRect with size 8 covers pixels x through x+8, which is why width and height are
		// reported as 9.
		g.drawRect(x, y, 8, 8);
		g.setColor(Color.black);
		// The bar runs from x+2 to x+6 on row y+4, the middle of the square.
		g.drawLine(x + 2, y + 4, x + 6, y + 4);
	}

	public int getIconWidth() {
		return 9;
	}

	public int getIconHeight() {
		return 9;
	}
}
