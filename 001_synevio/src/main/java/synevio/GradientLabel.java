/*
 * Paints a label as a vertical gradient bar with right-aligned text and an optional icon near the
 * left edge. The gradient paint is cached and rebuilt only when the component's size differs from
 * the last paint. In two-line mode the gradient covers just over the top half, and the rest is
 * filled with the end colour. Text placement uses font metrics kept in a field, which setBold
 * refreshes whenever it swaps the font.
 */
package synevio;

import synevio.types.Utils;
import synevio.utils.ResourceLoader;
import zenvolio.fast.AppContext2;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JLabel;

public class GradientLabel extends JLabel{
	private static final long serialVersionUID = 1L;
	Color startColor;
	Color endColor;
	boolean twoLines;
	int height = -1;
	int width = -1;
	/**
	 * Starting at -1 guarantees the first paint builds the gradient, since a component size is
	 * never negative.
	 */
	int lastWidth = -1;
	int lastHeight = -1;
	int barHeight = -1;
	GradientPaint gradient;
	final static Image backgroundImage = ResourceLoader.loadImage("".intern());
	FontMetrics metrics;
	
	public GradientLabel(Color startColor, Color endColor, boolean twoLines){
		setOpaque(true);
		this.startColor = startColor;
		this.endColor = endColor;
		this.twoLines = twoLines;
		setHorizontalAlignment(RIGHT);
		// Metrics come from the constructor-time font; a font set later without going through
		// setBold leaves them stale.
		metrics = getFontMetrics(getFont());
	}
	
	public void setBold(boolean bold){
		if(!bold) {
			setFont(normalFont());
			metrics = getFontMetrics(getFont());
			return;
		} else {
			setFont(boldFont());
		}
		metrics = getFontMetrics(getFont());
	}
	
	Font normalFont(){
		return AppContext2.getInstance().labelFont;
	}
	
	Font boldFont(){
		return AppContext2.getInstance().labelFont.deriveFont(Font.BOLD);
	}

	@Override
	public void paintComponent(Graphics g){
		Graphics2D graphics2d = (Graphics2D)g;
		graphics2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
		if(Utils.isWindowsOS()) graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		width = getWidth();
		height = getHeight();
		// the gradient is only rebuilt when the size has changed
		if(lastWidth != width || lastHeight != height) {
			lastHeight = height;
			lastWidth = width;
			// Example: height 40 in two-line mode gives a bar of 22, so the gradient spans rows 0
			// to 21; otherwise it spans the full height.
			barHeight = twoLines ? height/2 + 2 : height;
			gradient = new GradientPaint(0, 0,startColor, 0, barHeight, endColor, false);
		}
		graphics2d.setPaint(gradient);
		graphics2d.fillRect(0, 0, width, barHeight);
		if(twoLines){
			g.setColor(endColor);
			// The second fill starts at barHeight with the same height (22 + 22 covers 40),
			// painting the lower part in solid end colour.
			graphics2d.fillRect(0, barHeight, width, barHeight);
		}
		graphics2d.setColor(getForeground());
		Rectangle2D rectangle2d = metrics.getStringBounds(getText(), graphics2d);
		final int ascent = metrics.getAscent();
		// Centres the text box vertically and shifts by the ascent to get the baseline: height 40,
		// bounds 16, ascent 12 gives y = 12 + 12 = 24.
		int y = (int)((height - rectangle2d.getHeight())/2 + ascent);
		// Right-aligns the text with a 4-pixel margin.
		int x = (int)(width - rectangle2d.getWidth()) - 4;
		graphics2d.drawString(getText(), x, y);
		graphics2d.setColor(Color.LIGHT_GRAY);
		Icon icon = getIcon();
		if(icon != null){
			double d = width - icon.getIconWidth() - rectangle2d.getWidth();
			// If the text and icon together leave no width, the icon is not drawn.
			if(d <= 0) return;
			y = (height - icon.getIconHeight())/2;
			double pos = y;
			// Centres the icon in a 10-pixel slot with integer division: width 6 gives (10-6)/2+1
			// = 3, width 12 gives 0 and is clamped to 1.
			double xPos = (10 - icon.getIconWidth())/2 + 1;
			if(xPos <= 0) xPos = 1;
			// The antialias hint is saved and restored so it does not carry over to later painting
			// with the same Graphics.
			Object save = graphics2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			icon.paintIcon(this, g, (int)xPos,(int)pos);
			graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, save);
		}			
	}
}
