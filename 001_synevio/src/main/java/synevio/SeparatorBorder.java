/*
 * Border that paints an etched vertical separator: two 1-pixel lines near the right edge, a mid
 * grey at width minus 4 and a lighter grey at width minus 2, each running from y 2 to height minus
 * 4.
 */
package synevio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.border.AbstractBorder;

public class SeparatorBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1L;
	
	protected int m_inset;

	public SeparatorBorder(int i_inset) {
		m_inset = i_inset;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		int w = width;
		int h = height;

		Graphics2D g2d = (Graphics2D)g;
		// A 1f stroke keeps both lines one pixel wide whatever stroke the graphics context held
		// before.
		g2d.setStroke(new BasicStroke(1f));
		g.setColor(new Color(202, 202, 202));
		g.drawLine(w-4, 2, w-4, h-4);
		g.setColor(new Color(232, 232, 232));
		g.drawLine(w-2, 2, w-2, h-4);
	}
}
