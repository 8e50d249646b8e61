package ui;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * One touch button of a split pane divider. It paints an arrow from a pattern,
 * transposed according to the orientation of the divider.
 *
 */
class DividerButton extends JButton {
	//======================================================[FIELDS]===
	
	/**
	 * Pattern of the one touch buttons when not rolled over.
	 */
	int[][] pattern;

	
	//================================================[CONSTRUCTORS]===
	
	/**
	 * Create a new instance that will paint the necessary components when needed.
	 */
	DividerButton(final OneTouchDivider splitPane) {
		// Pattern values index the colors array in paint: 0 leaves the background, 1 is the body,
		// 2 the outline and 3 the highlight line.
		this.splitPane = splitPane;
		
		//	Arrow pattern of the one touch button
		pattern = new int[][] {{0, 0, 0, 2, 2, 0, 0, 0, 0},
							   {0, 0, 2, 1, 1, 1, 0, 0, 0},
							   {0, 2, 1, 1, 1, 1, 1, 0, 0},
							   {2, 1, 1, 1, 1, 1, 1, 1, 0},
							   {0, 3, 3, 3, 3, 3, 3, 3, 3}};
	}
	
	/**
	 * Borders are ignored, so the button never gets one; paint draws everything itself.
	 */
	@Override
	public void setBorder(Border border) {}
	
	@Override
	public void paint(Graphics g) {		
		//---------------------------------------------( Fill Background )
		// Set rendering hints
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, 
				RenderingHints.VALUE_RENDER_QUALITY);
		
		
		if (Utils.isWindowsOS()) {
			//Using LCD text antialiasing (on Windows systems)
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		}
		
		if (splitPane.getSplitPane() != null) {
			// Load the size of one touch button and orientation of the divided splitpane;
			// the painted size is limited by the size of the divider itself.
			int oneTouchSize = splitPane.getOneTouchSize();
			int orientation = splitPane.getDividerOrientation();
			// Rows 1 to dSize - 1 are painted, so dSize must not exceed 6, the pattern's 5 rows
			// plus one. A 10 pixel divider with one touch size 6 paints all rows.
			int dSize = Math.min(splitPane.getDividerSize(), oneTouchSize);
			
			// The arrow body will be painted with a pattern and uses the colors below
			Color colors[] = new Color[] {getBackground(),
										  MetalLookAndFeel.getPrimaryControlDarkShadow(),
										  MetalLookAndFeel.getPrimaryControlInfo(),
										  MetalLookAndFeel.getPrimaryControlHighlight()};
			
			// Paint background
			g.setColor(getBackground());
			// The background is filled first because pattern cells of 0 are skipped.
			g.fillRect(0, 0, getWidth(), getHeight());
			
			// A pressed button paints its body in the info color
			boolean scaleB = this.getModel().isPressed();
			if (scaleB) {
				// While pressed, the body takes the outline color.
				colors[1] = colors[2];
			}
			if (orientation == JSplitPane.VERTICAL_SPLIT) {
				// Vertical
				for (int x = 1; x <= pattern[0].length; x++) {
					for (int y = 1; y < dSize; y++) {
						if (pattern[y - 1][x - 1] == 0) {
							continue;
						}
						g.setColor(colors[pattern[y - 1][x - 1]]);
						// The same start and end point draws one pixel, offset by 1 from the
						// corner.
						g.drawLine(x, y, x, y);
					}
				}

			} else {
				// Horizontal
				for (int x = 1; x <= pattern[0].length; x++) {
					for (int y = 1; y < dSize; y++) {
						if (pattern[y - 1][x - 1] == 0) {
							continue;
						}
						g.setColor(colors[pattern[y - 1][x - 1]]);
						// Swapping x and y transposes the pattern for a horizontal split.
						g.drawLine(y, x, y, x);
					}
				}
			}
		}
	}
	@Override
	public boolean isFocusable() {
		// The button never takes keyboard focus.
		return false;
	}
	
	/**
	 * Divider of the split pane this button belongs to.
	 */
	final OneTouchDivider splitPane;
}
