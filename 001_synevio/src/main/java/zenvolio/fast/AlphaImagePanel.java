/*
 * Paints an icon at the panel's top-left corner at a set opacity, and reports the icon's size as
 * the panel's width and height. Painting asks for quality rendering, adds LCD text antialiasing on
 * Windows, then blends the icon over what is already drawn.
 */
package zenvolio.fast;

import synevio.types.Utils;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class AlphaImagePanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private float alpha;
	ImageIcon icon;
	
	@Override
	public int getWidth() {
		return icon.getIconWidth();
	}
	
	@Override
	public int getHeight() {
		return icon.getIconHeight();
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		boolean osWindows = Utils.isWindowsOS();
		if(osWindows) {
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		}
		int ruleInt = AlphaComposite.SRC_OVER;
		// SRC_OVER with the alpha factor scales each icon pixel's opacity, so 1.0 paints it opaque
		// and 0.0 leaves the background unchanged.
		g2d.setComposite(AlphaComposite.getInstance(ruleInt, alpha));
		icon.paintIcon(this, g2d, 0, 0);
		g2d.dispose();
	}
}
