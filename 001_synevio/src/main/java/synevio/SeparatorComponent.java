/*
 * A thin vertical divider that layouts can stretch to any height but at most two pixels wide. It
 * paints a sunken 3D rectangle down its middle in a darker shade of its background.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public class SeparatorComponent extends JComponent {

	private static final long serialVersionUID = 1L;

	public SeparatorComponent() {
		// 0x7fffffff is Integer.MAX_VALUE, so the height is unbounded.
		setMaximumSize(new Dimension(2, 0x7fffffff));
	}

	@Override
	public void paintComponent(Graphics graphics) {
		Graphics2D graphics2d = (Graphics2D) graphics;
		graphics2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		boolean flag = Utils.isWindowsOS();
		// Starting x when AppState.guard is nonzero: 1 on Windows, 0 elsewhere.
		int i = flag ? 1 : 0;
		if (AppState.guard == 0){
			if (flag){
				graphics2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			}
			super.paintComponent(graphics);
			// For a width of 2 this gives 1, so the rectangle starts at x 0.
			i = getWidth() / 2;
		}
		int height = getHeight();
		graphics.setColor(getBackground().darker());
		// vertical line through the middle of the component
		graphics.draw3DRect(i - 1, 0, 2, height, false);
	}
}
