/*
 * Paints a bevel as two nested one-pixel rings per edge, raised or lowered by style. Each of the
 * four tones is the color in its field or, when that is null, is derived from the component's
 * background through brighter and darker steps, so an unset border follows the component's color.
 */
package synevio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class TwoToneBevelBorder extends AbstractBorder{

	protected int style;
	protected Color highlight;
	protected Color light;
	protected Color shadow;
	protected Color dark;

	@Override
	public void paintBorder(final Component c,final Graphics g,final int x,final int y,final int width,final int height){
		// Style 0 draws raised and style 1 draws lowered; any other value draws nothing.
		if(0==ParamsInternalFrame.guard&&(style==0)){
			drawRaised(c,g,x,y,width,height);
			return;
		}
		if(!(style==1))
			return;
		drawLowered(c,g,x,y,width,height);
	}

	@Override
	public Insets getBorderInsets(final Component c){
		return new Insets(1,1,1,1);
	}

	@Override
	public Insets getBorderInsets(final Component c,Insets newInsets){
		// Fills the caller's Insets in place so the object can be reused without allocating one
		// per call.
		newInsets.bottom=newInsets.right=newInsets.top=newInsets.left=
				1;
		return newInsets;
	}

	public Color highlightFor(final Component c){
		// When guard is zero, a set highlight is returned as is; otherwise the background is
		// brightened twice, for example gray 100 becomes 142, then 202.
		Color color=getHighlight();
		if(0==ParamsInternalFrame.guard){
			if(color!=null)
				return(color);
			color=c.getBackground().brighter();
		}
		return(color.brighter());
	}

	public Color lightFor(final Component c){
		// One brighten step, so light sits between the background and the highlight.
		Color color=getLight();
		if(0==ParamsInternalFrame.guard){
			if(color!=null)
				return(color);
			color=c.getBackground();
		}
		return(color.brighter());
	}

	public Color shadowFor(final Component c){
		// One darken step; for example, 100 becomes 70.
		Color color=getShadow();
		if(0==ParamsInternalFrame.guard){
			if(color!=null)
				return(color);
			color=c.getBackground();
		}
		return(color.darker());
	}

	public Color darkFor(final Component c){
		// Two darken steps, 100 to 70 to 49, making this the deepest tone.
		Color color=getDark();
		if(0==ParamsInternalFrame.guard){
			if(color!=null)
				return(color);
			color=c.getBackground().darker();
		}
		return(color.darker());
	}

	public Color getHighlight(){
		return(highlight);
	}

	public Color getLight(){
		return(light);
	}

	public Color getShadow(){
		return(shadow);
	}

	public Color getDark(){
		return(dark);
	}

	@Override
	public boolean isBorderOpaque(){
		return(true);
	}

	protected void drawRaised(final Component c,final Graphics g,final int x,final int y,final int width,final int height){
		int w,h;
		final Color old=g.getColor();
		final int left=0;
		final int top=0;
		h=height;
		w=width;
		// Translates to the border origin so coordinates are relative; the translate and color are
		// undone at the end so the Graphics is left as found.
		g.translate(x,y);
		// Highlight and light on the top and left, with dark and shadow on the bottom and right,
		// make the frame look raised; the outer ring uses highlight and dark, and the inner ring
		// light and shadow.
		g.setColor(highlightFor(c));
		g.drawLine(left,top,left,h-2);
		g.drawLine(left+1,top,w-2,top);
		g.setColor(lightFor(c));
		g.drawLine(left+1,top+1,left+1,h-3);
		g.drawLine(left+2,top+1,w-3,top+1);
		g.setColor(darkFor(c));
		g.drawLine(left,h-1,w-1,h-1);
		g.drawLine(w-1,top,w-1,h-2);
		g.setColor(shadowFor(c));
		g.drawLine(left+1,h-2,w-2,h-2);
		g.drawLine(w-2,top+1,w-2,h-3);
		g.translate(-x,-y);
		g.setColor(old);
	}

	protected void drawLowered(final Component c,final Graphics g,final int x,final int y,final int width,final int height){
		int w,h;
		final Color old=g.getColor();
		final int left=0;
		final int top=0;
		h=height;
		w=width;
		g.translate(x,y);
		// Sunken look: shadow and dark on the top and left, highlight and light on the bottom and
		// right; the outer ring uses shadow and highlight, and the inner ring dark and light.
		g.setColor(shadowFor(c));
		g.drawLine(left,top,left,h-1);
		g.drawLine(left+1,top,w-1,top);
		g.setColor(darkFor(c));
		g.drawLine(left+1,top+1,left+1,h-2);
		g.drawLine(left+2,top+1,w-2,top+1);
		g.setColor(highlightFor(c));
		g.drawLine(left+1,h-1,w-1,h-1);
		g.drawLine(w-1,top+1,w-1,h-2);
		g.setColor(lightFor(c));
		g.drawLine(left+2,h-2,w-2,h-2);
		g.drawLine(w-2,top+2,w-2,h-3);
		g.translate(-x,-y);
		g.setColor(old);
	}

}
