/*
 * Panel that paints the trade window's shared icon image, stretched to the panel's current size on
 * every repaint.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

class ImagePanel2 extends JPanel {

	private static final long serialVersionUID = 1L;
	final TradeWindow owner;

	public ImagePanel2(TradeWindow theirTradeWindow) {
		super();
		owner = theirTradeWindow;
		super.setOpaque(true);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		
		Graphics2D g2 = ( Graphics2D ) g;
		g2.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
		
		if( Utils.isWindowsOS() ) {
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		}
		
		// Superclass painting runs first and fills the opaque background, so the image is drawn
		// over it.
		super.paintComponent(g);
		
		final Dimension dim = getSize();
		// Giving the full width and height scales the image to fill the panel exactly.
		g2.drawImage(TradeWindow.icon, 0,0,dim.width,dim.height, null, null);
	}
	
	}
