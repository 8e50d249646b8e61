/*
 * A label UI that lays out and paints text split at newline characters. layoutCL splits the text
 * with splitLines, which caches the last split in the text and lines fields. layoutText then
 * resolves LEADING and TRAILING, and layoutLabel places the icon and text inside viewRect. Only a
 * single line wider than the available space is cut and given truncationSuffix; text with several
 * lines is never clipped. Painting goes through drawLines, which draws the lines one font height
 * apart. The static block also stores a shared instance in the inherited static labelUI field.
 */
package ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicLabelUI;

public class StyledLabelUI extends BasicLabelUI {
	/**
	 * The cache key for splitLines is the last string split, and lines holds its result. This
	 * state lives per instance, so labels that share one instance share the cache.
	 */
	protected String text;
	protected String[] lines;

	private static final String truncationSuffix;
	static
	{
		// Decodes the XOR-masked suffix appended to clipped text.
		char[] s = "".toCharArray();
		for (int i = 0; i < s.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 11;
				break;
			}
			s[i] = (char) (s[i] ^ key);
		}
		truncationSuffix = (new String(s)).intern();
		labelUI = new StyledLabelUI();
	}

	@Override
	protected String layoutCL(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewRect, Rectangle iconRect, Rectangle textRect)
	{
		// Null text gives null lines, which layoutLabel treats as no text.
		String[] lines = (text == null) ? null : splitLines(text);
		String clipped = layoutText(label, fontMetrics, lines, icon, label.getVerticalAlignment(), label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewRect, iconRect, textRect, label.getIconTextGap());
		// An empty result means nothing was clipped, so the full text, newlines included, is
		// returned for painting.
		if (clipped.equals("")) {
			return text;
		}
		return clipped;
	}

	public static String layoutText(JComponent c, FontMetrics fm, String[] lines, Icon icon, int verticalAlignment, int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewR, Rectangle iconR, Rectangle textR, int iconTextGap)
	{
		boolean leftToRight = true;
		int hAlign = horizontalAlignment;
		int hTextPos = horizontalTextPosition;
		// A null component counts as left to right.
		if (c != null && !c.getComponentOrientation().isLeftToRight()) {
			leftToRight = false;
		}
		// Translate LEADING/TRAILING into LEFT/RIGHT for the component orientation
		switch (horizontalAlignment) {
		case SwingConstants.LEADING:
			hAlign = leftToRight ? SwingConstants.LEFT : SwingConstants.RIGHT;
			break;
		case SwingConstants.TRAILING:
			hAlign = leftToRight ? SwingConstants.RIGHT : SwingConstants.LEFT;
			break;
		}
		switch (horizontalTextPosition) {
		case SwingConstants.LEADING:
			hTextPos = leftToRight ? SwingConstants.LEFT : SwingConstants.RIGHT;
			break;
		case SwingConstants.TRAILING:
			hTextPos = leftToRight ? SwingConstants.RIGHT : SwingConstants.LEFT;
			break;
		}
		return layoutLabel(fm, lines, icon, verticalAlignment, hAlign, verticalTextPosition, hTextPos, viewR, iconR, textR, iconTextGap);
	}

	public static String layoutLabel(FontMetrics fontMetrics, String[] lines, Icon icon, int verticalAlignment, int horizontalAlignment, int verticalTextPosition, int horizontalTextPosition, Rectangle viewRect, Rectangle iconRect, Rectangle textRect, int IconTextGap)
	{
		// Only the size is set here. iconRect.x and y keep the values passed in and are read below
		// as the icon's origin.
		if(icon == null) {
			iconRect.height = 0;
			iconRect.width = 0;
		} else {
			iconRect.width = icon.getIconWidth();
			iconRect.height = icon.getIconHeight();
		}
		// No text means null lines, an empty array, or a single line that is null or empty. Two
		// empty lines still count as text.
		boolean flag = ((lines == null) || (lines.length == 0) || (lines.length == 1) && ((lines[0] == null) || (lines[0].equals(""))));
		String clippedText = "";
		if(flag) {
			textRect.height = 0;
			textRect.width = 0;
		} else {
			Dimension dimension = computeTextSize(fontMetrics, lines);
			textRect.width = dimension.width;
			textRect.height = dimension.height;
		}
		// The gap applies only when there is both an icon and text.
		int gap = (flag || icon == null) ? 0 : IconTextGap;
		if(!flag) {
			// Position 0 is SwingConstants.CENTER. Text stacked over or under the icon gets the
			// full width; otherwise the icon width and gap are subtracted.
			int availTextWidth = (horizontalTextPosition == 0) ? viewRect.width : viewRect.width - (iconRect.width + gap);
			// A single line that does not fit is clipped and gets the suffix
			if(textRect.width > availTextWidth && lines.length == 1) {
				// The suffix width is counted first, then character widths are added until the
				// total passes the limit, and substring(0, i) drops the character that overflowed.
				// For example, with a limit of 50, a suffix of 12 and characters of 8 pixels, the
				// totals run 20, 28, 36, 44 and then 52, so i is 4 and four characters are kept.
				// If the first character already overflows, only the suffix remains.
				int count = SwingUtilities.computeStringWidth(fontMetrics, truncationSuffix);
				int i;
				for(i = 0; i < lines[0].length(); i++) {
					count += fontMetrics.charWidth(lines[0].charAt(i));
					if(count > availTextWidth) {
						break;
					}
				}
				clippedText = (new StringBuilder(String.valueOf(lines[0].substring(0, i)))).append(truncationSuffix).toString();
				// Later centring uses this shortened width.
				textRect.width = SwingUtilities.computeStringWidth(fontMetrics, clippedText);
			}
		}
		// TOP is 1. Stacked text sits one gap above the icon; text beside the icon lines up with
		// the icon's top.
		if(verticalTextPosition == 1) {
			textRect.y = (horizontalTextPosition != 0) ? 0 : -(textRect.height + gap);
		} else if(verticalTextPosition == 0){
			textRect.y = (iconRect.height / 2) - (textRect.height / 2);
		} else {
			// Any other value acts as BOTTOM. Text beside the icon aligns its bottom with the
			// icon's bottom; stacked text goes one gap below the icon.
			if(horizontalTextPosition != 0)
				textRect.y = iconRect.height - textRect.height;
			else
				textRect.y = iconRect.height + gap;
		}
		// LEFT is 2, so the text ends one gap left of the icon. Position 0 centres it, and any
		// other value puts it one gap to the right.
		if(horizontalTextPosition == 2) {
			textRect.x = -(textRect.width + gap);
		} else if(horizontalTextPosition == 0) {
			textRect.x = (iconRect.width / 2) - (textRect.width / 2);
		} else {
			textRect.x = (iconRect.width + gap);
		}
		// The union of the icon and text bounds is then moved as one unit by dx and dy to meet the
		// alignment inside viewRect.
		int labelX = Math.min(iconRect.x, textRect.x);
		int labelWidth = Math.max(iconRect.x + iconRect.width, textRect.x + textRect.width) - labelX;
		int labelY = Math.min(iconRect.y, textRect.y);
		int labelHeight = Math.max(iconRect.y + iconRect.height, textRect.y + textRect.height) - labelY;
		int dy;
		int dx;

		if(verticalAlignment == 1) {
			dy = viewRect.y - labelY;
		} else if(verticalAlignment == 0) {
			// For example, with viewRect at y 10 and height 40 and a label at y 0 and height 16,
			// dy is 30 minus 8, which is 22, centring the label on 30.
			dy = (viewRect.y + viewRect.height / 2) - (labelY + labelHeight / 2);
		} else {
			dy = (viewRect.y + viewRect.height) - (labelY + labelHeight);
		}
		// LEFT is 2 and RIGHT is 4. Any other value, CENTER included, centres the label
		// horizontally.
		if(horizontalAlignment == 2) {
			dx = viewRect.x - labelX;
		} else if(horizontalAlignment == 4) {
			dx = (viewRect.x + viewRect.width) - (labelX + labelWidth);
		} else {
			dx = (viewRect.x + viewRect.width / 2) - (labelX + (labelWidth / 2));
		}
		textRect.x += dx;
		textRect.y += dy;
		iconRect.x += dx;
		iconRect.y += dy;
		return clippedText;
	}
	
	@Override
	protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY)
	{
		int accChar = l.getDisplayedMnemonic();
		g.setColor(l.getForeground());
		drawLines(g, s, accChar, textX, textY);
	}

	@Override
	protected void paintDisabledText(JLabel l, Graphics g, String s, int textX, int textY)
	{
		int accChar = l.getDisplayedMnemonic();
		// Disabled text is drawn in the label's background colour, not in a separate disabled
		// colour.
		g.setColor(l.getBackground());
		drawLines(g, s, accChar, textX, textY);
	}

	protected void drawLines(Graphics g, String s, int accChar, int textX, int textY)
	{
		// Text without a newline is drawn directly, without touching the split cache.
		if(s.indexOf('\n') == -1)
		{
			BasicGraphicsUtils.drawString(g, s, accChar, textX, textY);
			return;
		}

		String as[] = splitLines(s);

		// Each later line is drawn one font height lower. Only the first line gets the mnemonic
		// underline.
		int i = g.getFontMetrics().getHeight();

		BasicGraphicsUtils.drawString(g, as[0], accChar, textX, textY);

		for(int j = 1; j < as.length; j++)
		{
			// A slot is null after two adjacent newlines or a trailing newline. Such a blank line
			// is skipped but still takes up its row.
			if(as[j] != null)
				g.drawString(as[j], textX, textY + i * j);
		}
	}

	public static Dimension computeTextSize(FontMetrics fm, String lines[])
	{
		int maxWidth = 0;
		// The width is the widest line, and the height is one font height per line, blank lines
		// included. For example, lines of 30 and 45 pixels at a height of 14 give 45 by 28.
		for(int i = 0, j = lines.length; i < j; i++)
			maxWidth = Math.max(maxWidth, SwingUtilities.computeStringWidth(fm, lines[i]));

		return new Dimension(maxWidth, fm.getHeight() * lines.length);
	}

	public String[] splitLines(String s)
	{
		// The last split is cached
		if(s.equals(text)) {
			return lines;
		}

		text = s;
		// The count is the number of newlines plus one, so there is always a slot for text after
		// the last newline.
		int strln = 1;

		for(int i = 0, j = s.length(); i < j; i++ )
			if(s.charAt(i) == '\n')
				strln++;

		lines = new String[strln];
		// Returning the delimiters lets each newline advance the index, which leaves empty lines
		// as null slots.
		StringTokenizer tok = new StringTokenizer(s, "\n", true);
		
		int l = 0;
		while(tok.hasMoreTokens()) {
			String token = tok.nextToken();
			if(token.equals("\n"))
				l++;
			else
				lines[l] = token;
		}
		return lines;
	}
}
