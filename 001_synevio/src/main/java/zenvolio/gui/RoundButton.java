/*
 * Paints a JButton as an oval and accepts mouse hits only inside that oval. paintComponent fills
 * the oval in the background color before the normal button painting draws on top of it.
 * paintBorder outlines the oval in the foreground color. contains keeps an Ellipse2D in hitShape
 * and builds a new one when the cached bounds do not match.
 */
package zenvolio.gui;

import synevio.types.Utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.swing.JButton;

public class RoundButton extends JButton {

	private static final long serialVersionUID = 1L;
	Shape hitShape;

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillOval(0, 0, getSize().width - 1, getSize().height - 1);
		super.paintComponent(g);
	}

	@Override
	protected void paintBorder(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		if (!AppFlags.flag) {
			if (Utils.isWindowsOS()) {
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			}

			g2.setColor(getForeground());
			// drawOval covers width+1 by height+1 pixels, so subtracting one keeps the outline's
			// right and bottom edges inside the component.
			g2.drawOval(0, 0, getSize().width - 1, getSize().height - 1);
		}
	}

	@Override
	public boolean contains(int x, int y) {
		if (!AppFlags.flag) {
			// Reuse the cached shape only while the bounds are unchanged
			if ((hitShape) != null && hitShape.getBounds().equals(getBounds())) {
				return hitShape.contains(x, y);
			}
		}
		// The ellipse spans the full width and height in the button's own coordinates, so points
		// in the corners fall outside it.
		hitShape = new Ellipse2D.Float(0, 0, getWidth(), getHeight());

		return hitShape.contains(x, y);
	}
}
