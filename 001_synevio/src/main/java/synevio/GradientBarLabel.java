/*
 * Paints a horizontal bar whose filled part covers (value - barX) / (total - barX) of the width,
 * with a vertical gradient from fillColor to accentColor, while the rest gets a white-to-gray
 * gradient. The value text is drawn twice, in white over the filled part and in the foreground
 * color clipped to the unfilled part, so it can be read on both. With vertical set, the gradients
 * cover only the top band, half the height plus two pixels, and the band below is filled with flat
 * colors.
 */
package synevio;

import synevio.types.Utils;
import synevio.utils.ResourceLoader;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import zenvolio.fast.AppContext2;

public class GradientBarLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	boolean showText;
	/**
	 * value is the reading, barX the value at the bar's left edge and total the value at its right
	 * edge; setValues stores them but does not repaint.
	 */
	int value, barX, total;
	Color fillColor, accentColor;
	boolean vertical;

	@SuppressWarnings("unused")
	static final Image icon = ResourceLoader.loadImage(decode(""));

	// Decodes an encoded string literal.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 109;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public GradientBarLabel(Color fillColor, Color accentColor, boolean vertical) {
		this.fillColor = fillColor;
		this.accentColor = accentColor;
		this.vertical = vertical;
		showText = true;
		value = barX = total = 0;
		setFont(AppContext2.getInstance().defaultFont);
	}

	public GradientBarLabel() {
		this(null, null, false);
	}

	public void setValues(int value, int barX, int total, boolean showText) {
		this.value = value;
		this.barX = barX;
		this.total = total;
		this.showText = showText;
	}

	/**
	 * A value of zero shows no text rather than 0.
	 */
	String valueText() {
		return value == 0 ? "" : Integer.toString(value);
	}

	/**
	 * Returns zero when total or the span total - barX is zero, so there is no division by zero.
	 * Example: value 75, barX 50, total 150 gives 25 / 100 = 0.25. The ratio is not clamped, so a
	 * value outside the span gives less than 0 or more than 1.
	 */
	double ratio() {
		if (total == 0)
			return 0;
		if (total - barX == 0)
			return 0;
		return ((double) (value - barX)) / (total - barX);
	}

	/**
	 * Truncated toward zero: width 201 at ratio 0.25 gives 50 pixels.
	 */
	protected int filledWidth() {
		double ratio = ratio();
		return (int) (getWidth() * ratio);
	}

	@Override
	public void paintComponent(Graphics graphics) {
		Graphics2D graphics2D = (Graphics2D) graphics;
		graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		if (Utils.isWindowsOS())
			graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

		Insets insets = getInsets();
		int innerW = getWidth() - (insets.right + insets.left), innerH = getHeight() - (insets.top + insets.bottom);
		if (innerW <= 0 || innerH <= 0)
			return;

		setFont(AppContext2.getInstance().getFont(0));

		Rectangle clip = graphics2D.getClipBounds();

		int filledW = filledWidth();
		int defaultW = getWidth();
		int defaultH = getHeight();
		// In vertical mode a height of 30 gives a 17-pixel gradient band, and the flat band starts
		// at y = 17.
		int dualH = vertical ? defaultH / 2 + 2 : defaultH;

		if (fillColor != null && accentColor != null) {
			graphics2D.setPaint(new GradientPaint(0, 0, fillColor, 0, dualH, accentColor, false));
			graphics2D.fillRect(0, 0, filledW, dualH);
			if (vertical) {
				graphics.setColor(accentColor);
				graphics2D.fillRect(0, dualH, filledW, dualH);
			}
		} else {
			// Without both colors no bar is drawn, and the background then fills the whole width.
			filledW = 0;
		}

		String valueText = valueText();
		FontMetrics fontMetrics = graphics2D.getFontMetrics(getFont());
		Rectangle2D stringBounds = fontMetrics.getStringBounds(valueText, graphics2D);
		int baseline = fontMetrics.getAscent();

		graphics2D.setColor(Color.white);
		// Centered text starts at (width - text width) / 2; any other alignment right-aligns it
		// with a 4-pixel margin.
		int x = getHorizontalAlignment() == SwingConstants.CENTER
				? (int) (getSize().width - stringBounds.getWidth()) / 2 : (int) (getSize().width - stringBounds.getWidth()) - 4;
		int y = (int) ((getSize().height - stringBounds.getHeight()) / 2.0 + baseline);

		if (showText)
			graphics2D.drawString(valueText, x, y);

		// This covers the white text over the unfilled area, where the clipped redraw below puts
		// it back in the foreground color.
		graphics2D.setPaint(new GradientPaint(defaultW, 0, Color.WHITE, defaultW, dualH, TradeWindow.backgroundGray, false));
		graphics2D.fillRect(filledW, 0, defaultW - filledW, dualH);
		if (vertical) {
			graphics2D.setColor(TradeWindow.backgroundGray);
			graphics2D.fillRect(filledW, dualH, defaultW - filledW, dualH);
		}

		graphics2D.clipRect(filledW, 0, getWidth() - filledW, getHeight());
		if (showText) {
			graphics2D.setColor(getForeground());
			graphics2D.drawString(valueText, x, y);
		}
		// Restores the earlier clip so the icon is not limited to the unfilled area.
		graphics2D.setClip(clip);

		
		javax.swing.Icon icon = getIcon();
		if (icon == null) return;
		// The icon is drawn only when it and the text fit across the width. iconX is then reused
		// as the icon's y, centered vertically, and its x comes from a 10-pixel slot: a 16-pixel
		// icon gives (10 - 16) / 2 + 1 = -2, raised to 1.
		double iconX = defaultW - icon.getIconWidth() - stringBounds.getWidth();
		if (iconX <= 0) return;
		iconX = (defaultH - icon.getIconHeight()) / 2;
		int adjustedBarH = 10;
		double filledBarH = (adjustedBarH - icon.getIconWidth()) / 2 + 1;
		if (filledBarH <= 0)  filledBarH = 1;

		icon.paintIcon(this, graphics, (int) filledBarH, (int) iconX);
	}
}
