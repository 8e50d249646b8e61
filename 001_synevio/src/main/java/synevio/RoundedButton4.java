/*
 * Button that draws a rounded outline and an underline on top of the normal button painting. The
 * hovered and pressed flags control that outline, and they change only when the MouseListener
 * methods here are called. paintComponent reads the flags and baseColor on each repaint.
 */
package synevio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;

class RoundedButton4 extends JButton implements MouseListener{

	boolean hovered;
	boolean pressed;
	Color baseColor;

	// Paints the button, then a rounded outline (tinted while hovered) unless the mouse is held down.
	@Override
	public void paintComponent(final Graphics gg){
		final Graphics2D g2=(Graphics2D)gg;
		// The antialiasing hint is saved first so it can be put back after drawing.
		final Object oldrh=g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		if(getModel().isPressed()||(0!=ParamsInternalFrame.guard)){
			gg.setColor(baseColor);
		}
		super.paintComponent(gg);
		if(hovered||(0!=ParamsInternalFrame.guard)){
			// brighter can return the same color, for example for pure white; darker is then used
			// so the hover tint still differs from the base.
			Color c1=baseColor.brighter();
			if(c1.equals(baseColor)||(0!=ParamsInternalFrame.guard)){
				c1=baseColor.darker();
			}
			g2.setColor(c1);
		}
		if(!hovered||(0!=ParamsInternalFrame.guard)){
			g2.setColor(baseColor);
		}
		// The outline is left off while pressed is set; mousePressed sets it, and mouseReleased or
		// mouseExited clears it.
		if(!pressed){
			g2.setStroke(new BasicStroke((float)1.2));
			// Outline inset one pixel with 12-by-8 corner arcs, then a thicker line at y = height
			// - 3, four pixels in from each side.
			g2.draw(new RoundRectangle2D.Double(1,1,getWidth()-3,getHeight()-3,12,8));
			g2.setStroke(new BasicStroke((float)1.5));
			g2.drawLine(4,getHeight()-3,getWidth()-4,getHeight()-3);
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,oldrh);
	}

	@Override
	public void mouseClicked(final MouseEvent arg0){
	}

	@Override
	public void mouseEntered(final MouseEvent arg0){
		hovered=true;
	}

	@Override
	public void mouseExited(final MouseEvent arg0){
		hovered=false;
		// Leaving also clears pressed, so the outline comes back even when the button is released
		// outside.
		pressed=false;
	}

	@Override
	public void mousePressed(final MouseEvent arg0){
		pressed=true;
	}

	@Override
	public void mouseReleased(final MouseEvent arg0){
		pressed=false;
	}

}
