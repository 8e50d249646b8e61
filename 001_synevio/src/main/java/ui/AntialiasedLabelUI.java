/*
 * Label UI that sets quality rendering on every paint and, unless MarginButton.disabled is set,
 * adds LCD subpixel text antialiasing on Windows and then has BasicLabelUI draw the label. With
 * the flag set, only the rendering hint is applied and the label is not drawn.
 */
package ui;

import synevio.types.Utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

public class AntialiasedLabelUI extends BasicLabelUI {
	/**
	 * Each call returns a new instance, so no painting state is shared between labels.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new AntialiasedLabelUI();
	}

	@Override
	public void paint(Graphics gra, JComponent c) {
		boolean disabled = MarginButton.disabled;
		Graphics2D g2d = (Graphics2D)gra;

		/*
		 * Enforce "nicest" rendering by default
		 */
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		do {
			if (disabled)
				break;
			do {
				if (disabled)
					break;
				if (Utils.isWindowsOS())
					g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			} while (false);
			super.paint(gra, c);
		} while (false);
	}
}
