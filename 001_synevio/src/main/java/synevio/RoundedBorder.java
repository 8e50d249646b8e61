/*
 * A Swing Border that draws a one-unit outline with rounded corners. The left edge, the top edge
 * and the top-left and bottom-left arcs are drawn in darkColor; the other edges and arcs are drawn
 * in lightColor. The insets match the arc sizes, so the content is laid out clear of the corners.
 */
package synevio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class RoundedBorder implements Border
{
	public RoundedBorder()
	{
		// Sets the same values that the field initializers already assign.
		arcWidth = 6;
		arcHeight = 6;
	}

	public Insets getBorderInsets(Component c)
	{
		// Top and bottom use arcHeight and the sides use arcWidth, so the defaults give Insets(6,
		// 6, 6, 6).
		return new Insets(arcHeight, arcWidth, arcHeight, arcWidth);
	}

	public boolean isBorderOpaque()
	{
		return true;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		// The last drawable coordinate of a w-wide area is x + w - 1; with x = 0 and w = 100 the
		// right edge lands at 99.
		w = w - 1;
		h = h - 1;
		g.setColor(darkColor);
		g.drawLine(x, (y + h) - arcHeight, x, y + arcHeight);
		// Each arc's box is 2*arc on a side; a negative sweep turns clockwise, so 180 to 90
		// degrees is the top-left quarter.
		g.drawArc(x, y, 2 * arcWidth, 2 * arcHeight, 180, -90);
		g.drawLine(x + arcWidth, y, (x + w) - arcWidth, y);
		g.setColor(lightColor);
		// From 90 to 0 degrees: the top-right quarter.
		g.drawArc((x + w) - 2 * arcWidth, y, 2 * arcWidth, 2 * arcHeight, 90, -90);
		g.setColor(lightColor);
		g.drawLine(x + w, y + arcHeight, x + w, (y + h) - arcHeight);
		g.setColor(lightColor);
		// From 0 to -90 degrees: the bottom-right quarter.
		g.drawArc((x + w) - 2 * arcWidth, (y + h) - 2 * arcHeight, 2 * arcWidth, 2 * arcHeight, 0, -90);
		g.setColor(lightColor);
		g.drawLine(x + arcWidth, y + h, (x + w) - arcWidth, y + h);
		g.setColor(darkColor);
		// From -90 to -180 degrees: the bottom-left quarter.
		g.drawArc(x, (y + h) - 2 * arcHeight, 2 * arcWidth, 2 * arcHeight, -90, -90);
	}

	protected int arcWidth = 6;
	protected int arcHeight = 6;
	/**
	 * These are protected, so a subclass can change the colors and arc sizes.
	 */
	protected Color darkColor = Color.gray;
	protected Color lightColor = Color.lightGray;
}
