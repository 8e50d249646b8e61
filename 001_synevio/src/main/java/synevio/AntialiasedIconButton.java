/*
 * Icon-only label with empty text and no border that asks for quality rendering, plus LCD subpixel
 * text antialiasing on Windows, before the normal paint.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

class AntialiasedIconButton extends RefreshingNumericLabel {

	private static final long serialVersionUID = 1L;

	AntialiasedIconButton(ConfigHolder chart, ImageIcon ii) {
		super(chart, "", ii, 0, ChangeMode.DONT);
		setBorder(null);
	}

	@Override
	public void paintComponent(Graphics g) {
		
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		int q = AppState.guard;
		boolean windows;
		
		if(0 == q) {
			windows = Utils.isWindowsOS();
			if (windows) {
				// The hints are set before super.paintComponent so that they apply to what it
				// draws.
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			}
			super.paintComponent(g);
		}
	}
}
