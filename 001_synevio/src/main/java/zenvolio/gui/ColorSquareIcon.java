/*
 * Paints a square outline whose width and height both equal size, in an optional color; with no
 * color and ChartLine.U false it paints nothing.
 */
package zenvolio.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorSquareIcon implements Icon
{
	public ColorSquareIcon()
	{
		this(null, 11);
	}
	
	public ColorSquareIcon(Color color, int size)
	{
		this.color = color;
		this.size = size;
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if(!ChartLine.U)
		{
			if(color == null) return;
			g.setColor(color);
		}
        // drawRect covers width+1 pixels, so size-1 keeps an 11-pixel icon inside its 11 by 11
        // box.
        g.drawRect(x, y, size-1, size-1);
    }
	
	@Override
	public int getIconWidth()
	{
	    return size;
	}
	
	@Override
	public int getIconHeight()
	{
	    return size;
	}
	
	private Color color;
	private int size;
}
