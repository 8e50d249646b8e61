/*
 * Draws the standard separator at 40% opacity by wrapping the superclass painting in a temporary
 * alpha composite.
 */
package synevio.autostrategy;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JSeparator;

/**
 * JSeparator that is drawn at 40% opacity.
 */
class FadedSeparator extends JSeparator {
	private static final long serialVersionUID = 1L;

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		Composite prev = g2.getComposite();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
		super.paintComponent(g);
		// Restore the saved composite, since the same Graphics goes on to paint other components.
		g2.setComposite(prev);
	}

}
