/*
 * Icon decorator that adds fixed padding around a wrapped icon, reporting enlarged dimensions and
 * drawing the inner icon shifted by the left and top padding.
 */
package zenvolio.fast;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class PaddedIcon implements Icon {
	// padding on each side
	int top, left, bottom, right;

	// real icon
	Icon icon;

	// actual total width & height
	int cachedWidth, cachedHeight;

	// constructor
	public PaddedIcon(Icon icon, int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.icon = icon;
	}

	@Override
	public int getIconHeight() {
		// Zero means not yet computed, so once cached, later changes to the wrapped icon are
		// ignored: 16 plus top 2 plus bottom 3 stays 21.
		if (cachedHeight == 0) {
			cachedHeight = icon.getIconHeight() + top + bottom;
		}
		return cachedHeight;
	}

	@Override
	public int getIconWidth() {
		if (cachedWidth == 0) {
			cachedWidth = icon.getIconWidth() + left + right;
		}
		return cachedWidth;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		icon.paintIcon(c, g, x + left, y + top);
	}
}
