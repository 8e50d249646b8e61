/*
 * Label that draws a line of text above a two-colour bar showing a ratio clamped to 0..1.
 * setRatioAndText stores both values and asks for a repaint. paintComponent then fills the
 * background, draws a border, draws the text, and splits the bar at a point derived from the
 * ratio.
 */
package zenvolio.gui;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class RatioLabel extends JLabel
{
	public Color borderColor = Color.BLACK;
	public Color fillColor = Color.WHITE;
	public Color textColor = Color.BLACK;
	public Color leftColor = Color.GREEN;
	public Color rightColor = Color.RED;
	protected Rectangle bounds = new Rectangle();
	public String text;
	public double ratio;

	public RatioLabel()
	{
		setOpaque(true);
	}

	public void setRatioAndText(double r, String s)
	{
		text = s;
		ratio = r;

		// Values above 1 become 1 and values below 0 become 0, so the split point in
		// paintComponent stays within the bar.
		if (ratio > 1.0)
		{
			ratio = 1.0;
			repaint();
			return;
		}

		if (ratio < 0.0)
			ratio = 0.0;

		repaint();
	}

	public void paintComponent(Graphics g)
	{
		int x;
		Graphics2D g2 = (Graphics2D)g;

		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_QUALITY);

		if (Utils.isWindowsOS())
		{
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		}


		Font f = getFont();
		// Reuses the bounds field; its origin is reset to 0,0 so it is in the label's own
		// coordinates.
		getBounds(bounds);
		int y;
		bounds.x = bounds.y = y = 0;

		Composite c = g2.getComposite();
		g2.setPaintMode();
		Color oc = g2.getColor();
		g2.setColor(fillColor);
		g2.fill(bounds);
		g2.setColor(borderColor);
		// The border rectangle is shrunk by 1 in height and 2 in width, so the stroked outline
		// stays inside the component.
		--bounds.height;
		bounds.width -= 2;
		g2.draw(bounds);

		FontMetrics fm = g2.getFontMetrics(f);
		g2.setColor(textColor);
		// The text baseline sits one ascent below the top, so the text starts at the top edge.
		g2.drawString(text, 3, y + fm.getAscent());

		// The bar runs 3 pixels below the baseline and starts at x = 4.
		y += fm.getAscent() + 3;
		x = 4;

		int rWidth = (int)(bounds.getWidth() - 3);
		// The split moves left as the ratio grows. With a component 105 wide, bounds.width is 103,
		// so rWidth is 100; a ratio of 0.25 gives w2 = 100 - 24 = 76. At ratio 0 the bar is all
		// green, and at ratio 1 it is all red.
		int w2 = rWidth - (int)(ratio * (rWidth - x));

		g2.setColor(Color.GREEN);
		GraphicsUtils.drawLine(g2, x, y, w2, y, 2.0);
		g2.setColor(Color.RED);
		GraphicsUtils.drawLine(g2, w2, y, rWidth, y, 2.0);

		// The caller's colour and composite are restored so later painting with this Graphics is
		// unaffected.
		g2.setColor(oc);
		g2.setComposite(c);
	}
	
}
