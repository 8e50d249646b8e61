/*
 * Button that draws its own gray border, square on the left and rounded on the right. It also
 * paints an ArrowPainter frame at its right edge, chosen by a ButtonStateResolver from the model's
 * state. Both paint methods turn on quality rendering, plus LCD text antialiasing on Windows,
 * before drawing. The painter is created on first use and then reused.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

import ui.ArrowPainter;
import ui.ButtonStateResolver;

public class RoundedButton3 extends JButton 
{	
	/**
	 * Must be set before the first paint, since paintComponent calls it directly.
	 */
	ButtonStateResolver resolver;

	@Override
	public void paintBorder(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		
		if (Utils.isWindowsOS())
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        
		g.setColor(Color.gray);
		// With corner 4, each right-hand arc fits an 8-pixel box whose left side is at width - 8,
		// joining the top and bottom lines to the right edge at width - 1.
		int corner = 4;
		int x = 0;
        int y = 0;
        
        int width = getWidth();
        int height = getHeight();
        
        // The left edge runs the full height with no rounding.
        g.drawLine(x, y + height, x, y);
        
        g.drawLine(x, y, x + width - corner, y);

        g.drawArc(x + width - corner * 2, y, corner * 2 - 1,  corner * 2, 90, -90);
        
        g.drawLine(x + width - 1, y + corner, x + width - 1, y + height - corner);

        g.drawArc(x + width - corner * 2, y + height - corner * 2 - 1,  corner * 2- 1, corner * 2, 0, -90);
        
        g.drawLine(x, y + height - 1, x + width - corner, y + height - 1);        
	}
	
	@Override
	public void paintChildren(Graphics g) 
	{
		super.paintChildren(g);
   	}	
	
    @Override
    public void paintComponent(Graphics g) 
    {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);    
        
        if (Utils.isWindowsOS())
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
           
        super.paintComponent(g);
        
        int index;
        
        boolean enabled = getModel().isEnabled();
        // Rollover is passed as the resolver's third argument, and armed counts as selected only
        // when the button is also pressed or selected.
        boolean pressed = getModel().isRollover();
        boolean selected = getModel().isArmed();
        
        if (selected)
            selected = getModel().isPressed() | getModel().isSelected();
        
        index = resolver.stateIndexOf(enabled, selected, pressed);
        
        // Centres the painter vertically and lifts it 2 pixels: a height of 30 and a painter
        // height of 16 give (30 - 16) / 2 - 2 = 5.
        int offset = (getHeight() - getPaintHelper().getHeight()) / 2 - 2;

        getPaintHelper().paint(g, index, getWidth() - getPaintHelper().getWidth(), offset, getPaintHelper().getWidth() + 1,  getPaintHelper().getHeight() + 4);        
    }
    
    ArrowPainter painter;

    /**
     * Lazily creates the painter.
     */
    public ArrowPainter getPaintHelper()
    {
    	// Built on the first call and reused by every later paint.
    	if (painter == null)
    		painter = new ArrowPainter(text, 4, 0);
    	
    	return painter;
    }
	
    final static String text = "";
}
