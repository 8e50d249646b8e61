/*
 * Paints a label's background and text by hand. The upper part, down to just past the middle, gets
 * a vertical gradient whose colors come from the flagged and selected flags or the custom colors,
 * and the rest gets a solid end color. Text is split on newlines into evenly spaced rows. If the
 * text contains a tab, its space-separated fields are laid out in columns.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JLabel;

import zenvolio.fast.AppContext2;

public class GradientTextLabel extends JLabel {

	static final Color greenLight = new Color(213,233,193);
	static final Color greenDark = new Color(183,217,148);
	
	static final Color yellowLight = new Color(246,226,155);
	static final Color yellowBright = new Color(255,253,114);
	
	static final Color white = new Color(255,255,255);
	
	static final Color fallbackColor = TradeWindow.backgroundGray;
	
	/**
	 * Used only when both are set and the label is neither flagged nor selected; the gradient then
	 * spans the full height with no solid part.
	 */
	Color topColor = null, bottomColor = null;
	/**
	 * Any selected label paints yellow and a label that is only flagged paints green; both take
	 * precedence over the custom colors.
	 */
	boolean flagged = false, selected = false;
	
	private static final long serialVersionUID = 1;

	/**
	 * Creates a gradient-filled Label with the given text and alignment.
	 * @param text Label text
	 * @param icon ignored
	 * @param alignment Label text/icon alignment {@link JLabel#setHorizontalAlignment JLabel.setHorizontalAlignment}
	 */
	public GradientTextLabel(String text, Icon icon, int alignment) {
		super(text, alignment);
		setOpaque(false);
		
		setFont(AppContext2.getInstance().labelFont);
	}
	
	public GradientTextLabel() {
		this("", null, JLabel.LEADING);
	}
	
	public Dimension getPreferredSize() {
		return super.getPreferredSize();
	}
	
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		
		if (Utils.isWindowsOS())
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		
		// Runs before the fills below, which cover what it drew; the text is then drawn again by
		// hand.
		super.paintComponent(g);
		
		int w = getWidth();
		int h = getHeight();
		// Last row of the gradient: for height 20, y2 is 12, so the gradient covers rows 0 to 12
		// and the solid fill starts at 12.
		int y2 = h/2 + 2;
		
		GradientPaint paint = null;
		Color endColor = null;
		
		setFont(AppContext2.getInstance().labelFont);
		
		// Use better rendering quality
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		
		if (Utils.isWindowsOS())
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		
		// If the label is 'flagged,' draw a gradient background
		if (flagged) {
			if (selected) {
				paint = new GradientPaint(w, 0, yellowBright, w, y2, yellowLight, false);
				endColor = yellowLight;
			} else {
				paint = new GradientPaint(w, 0, greenLight, w, y2, greenDark, false);
				endColor = greenDark;
			}
		} else if (selected) {
			paint = new GradientPaint(w, 0, yellowBright, w, y2, yellowLight, false);
			endColor = yellowLight;
		} else if (topColor != null && bottomColor != null) {
			paint = new GradientPaint(w, 0, topColor, w, y2, bottomColor, false);
			// custom colors fill the whole height
			y2 = h;
		} else {
			paint = new GradientPaint(w, 0, white, w, y2, fallbackColor, false);
			endColor = fallbackColor;
		}
		
		g2d.setPaint(paint);
		
		g2d.fillRect(0, 0, w, y2);
		
		if (endColor != null) {
			g2d.setColor(endColor);
			g2d.fillRect(0, y2, w, y2);
		}
		g2d.setColor(getForeground());
		
		FontMetrics metrics = g2d.getFontMetrics(getFont());
		int height = metrics.getHeight();
		
		int last;
		String[] lines = getText().split("\n");
		
		// Baseline of the first row, which is also the step between rows: for h 30 and font height
		// 14, one line gives 15 + 7 = 22, and two lines give 10 + 4 = 14, so the rows sit at 14
		// and 28.
		last = h/(lines.length+1) + height/(lines.length+1);
		int pixelsBetweenLines = last;
		
		int horizontalAlign = getHorizontalAlignment();
		
		int[] widths = null;
		if (getText().indexOf("\t") != -1) {
			Rectangle2D bounds = metrics.getStringBounds(sampleText, g2d);
			for (int i = 0; i < lines.length; i++) {
				String[] fields = lines[i].replaceFirst("^\t", "").split(" ");
				if (widths == null) {
					widths = new int[fields.length+1];
					widths[0] = 7;
				}
				
				for (int j = 1; j < fields.length; j++) {
					Rectangle2D dims = metrics.getStringBounds(fields[j-1], g2d);
					// Column j is as wide as the widest field j-1 over all lines plus the
					// sample-text width; widths[0] is a fixed 7-pixel offset, and the array size
					// follows the first line.
					widths[j] = (int) Math.max(widths[j], dims.getWidth()+bounds.getWidth());
				}
			}
		}

		for (int i = 0; i < lines.length; i++) {
			int x;
			
			String line = lines[i];
			
			if (widths != null) {
				x = 0;
				String[] fields = lines[i].split(" ");
				for (int j = 0; j < fields.length; j++) {
					// x accumulates column widths, so field j starts at widths[0] + ... +
					// widths[j].
					x += widths[j];
					g2d.drawString(fields[j], x, last);
				}
				
				last += pixelsBetweenLines;
				continue;
			} else if (horizontalAlign == JLabel.CENTER)
				x = (int) (w - metrics.getStringBounds(line, g2d).getWidth()) / 2;
			else {
				x = 0;
				// Any alignment other than CENTER and LEFT, including LEADING from the no-argument
				// constructor, right-aligns with a 4-pixel margin; LEFT indents 2 pixels past the
				// left inset.
				if (horizontalAlign != JLabel.LEFT)
					x += (int) (w - metrics.getStringBounds(line, g2d).getWidth()) - 4;
				else
					x += 2 + getInsets().left;
			}
			
			g2d.drawString(line, x, last);
			last += pixelsBetweenLines;
		}
	}

	public void setText(String text) {
		super.setText(text);
	}
	
	public String getText() {
		String text = super.getText();
		// A text of "0" reads as empty, which also blanks it in painting and in toString.
		if(text.equals("0")) text = "";
		return text;
	}
	
	public String toString() {
		return getText();
	}
	
	static int pendingCount = 0;
	private static final String sampleText = "".intern();
	
}
