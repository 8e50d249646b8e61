/*
 * Arrow button that draws its own bevel and triangle and keeps fixed sizes. The constructor stores
 * the colors and captures the superclass's preferred, minimum and maximum sizes; the getters
 * return those captured values and the setters replace them with copies. paint draws an optional
 * background fill, then a bevel or the installed border, and finally a centered triangle through
 * paintTriangle.
 */
package zenvolio.fast;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * ปุ่มลูกศรที่วาดขอบและสามเหลี่ยมเอง
 */
public class StyledArrowButton extends BasicArrowButton {

	/**
	 * Captured at construction; the setters store clones, so later changes to a caller's Dimension
	 * do not reach the button.
	 */
	Dimension preferredSize;
	Dimension maximumSize;
	Dimension minimumSize;

	private Color shadowColor;
	private Color darkShadowColor;
	private Color highlightColor;

	/** สั่งให้วาดสีพื้นหลังด้วย */
	public boolean paintFill = false;

	public StyledArrowButton(int direction, Color background, Color shadow, Color darkShadow, Color highlight) {
		super(direction, background, shadow, darkShadow, highlight);
		shadowColor = shadow;
		darkShadowColor = darkShadow;
		highlightColor = highlight;
		preferredSize = super.getPreferredSize();
		minimumSize = super.getMinimumSize();
		maximumSize = super.getMaximumSize();
	}

	@Override
	public Dimension getPreferredSize() {
		return preferredSize;
	}

	@Override
	public Dimension getMinimumSize() {
		return minimumSize;
	}

	@Override
	public Dimension getMaximumSize() {
		return maximumSize;
	}

	@Override
	public void setPreferredSize(Dimension dimension) {
		preferredSize = (Dimension) dimension.clone();
	}

	@Override
	public void setMinimumSize(Dimension dimension) {
		minimumSize = (Dimension) dimension.clone();
	}

	@Override
	public void setMaximumSize(Dimension dimension) {
		maximumSize = (Dimension) dimension.clone();
	}

	@Override
	public void paint(Graphics g_) {
		final boolean enabledFlag = ParamsInd.sEnabled;
		Graphics2D g = (Graphics2D) g_;
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		if (Utils.isWindowsOS()) {
	        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
	        		RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		}

		int w = getSize().width;		
		int h = getSize().height;
		Color origColor;
		boolean isPressed, isEnabled;
		origColor = g.getColor();
		isPressed = getModel().isPressed();
		isEnabled = isEnabled();

		g.setColor(getBackground());
		
		// The fill leaves a one-pixel margin: a 16x16 button is filled 14x14 starting at (1, 1).
		if (this.paintFill && !enabledFlag) {
			g.fillRect(1, 1, w - 2, h - 2);
		}

		/// Button border
		Border b = getBorder();
		// The hand-drawn bevel is used when there is no border or a look-and-feel UIResource
		// border; a border set by the application is painted with paintBorder instead.
		if (enabledFlag || (b == null) || (b instanceof UIResource)) {
			// Pressed draws one shadow-colored rectangle; unpressed draws background and highlight
			// on the top and left, shadow and dark shadow on the bottom and right.
			if (isPressed) {
				g.setColor(shadowColor);
				g.drawRect(0, 0, w - 1, h - 1);
			} else {
				// Using the background color set above
				//
				g.drawLine(0, 0, 0, h - 1);
				g.drawLine(1, 0, w - 2, 0);

				// shade top and left
				//
				g.setColor(highlightColor);
				g.drawLine(1, 1, 1, h - 3);
				g.drawLine(2, 1, w - 3, 1);

				// shadow bottom and right
				//
				g.setColor(shadowColor);
				g.drawLine(1, h - 2, w - 2, h - 2);
				g.drawLine(w - 2, 1, w - 2, h - 3);

				g.setColor(darkShadowColor);
				g.drawLine(0, h - 1, w - 1, h - 1);
				g.drawLine(w - 1, h - 1, w - 1, 0);
			}
		} else {
			paintBorder(g);
		}

		// A button under 5 pixels tall or wide gets no triangle, and each exit restores the
		// original color.
		if ((h < 5) && !enabledFlag) {
			g.setColor(origColor);
			return;
		}

		/// Draw the inside triangle.
		if (w < 5) {
			g.setColor(origColor);
			return;
		}

		if (isPressed) {
			// Shifts the triangle one pixel down and right while pressed; the shift is undone
			// after drawing so later painting is not offset.
			g.translate(1, 1);
		}

		/// size is the length of a side of the triangle to be drawn, at least 3.
		//
		int size = Math.min((h - 4) / 3, (w - 4) / 3);
		size = Math.max(size, 3);
		paintTriangle(g, ((w - size) / 2), ((h - size) / 2), size, direction, isEnabled);

		if (isPressed) {
			g.translate(-1, -1);
		}

		g.setColor(origColor);
	}
	
}
