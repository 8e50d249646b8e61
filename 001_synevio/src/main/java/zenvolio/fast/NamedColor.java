/*
 * Pairs a Color with a display name and a ColorSwatchIcon built from that color; the no-argument
 * form leaves color unset and the icon null.
 */
package zenvolio.fast;

import java.awt.Color;

/**
 * This {@code class} holds Named {@link Color}s
 */
public class NamedColor 
{
	private static final long serialVersionUID = 1L;	
	public String name;
	public Color color;
	public ColorSwatchIcon style;

	public NamedColor(String str, Color col)
	{
		name = str;
		color = col;
		style = new  ColorSwatchIcon( col);
	}

	public  NamedColor( Color color2)
	{
		// The name joins the decimal red, green and blue values with no separator, so a color of
		// (255, 0, 0) gives "25500".
		name = "" + color2.getRed() + "" + color2.getGreen() + "" + color2.getBlue();
		color = color2;
		style = new  ColorSwatchIcon( color2);
	}

	public  NamedColor()
	{
		name = DEFAULT_NAME;
		style = null;
	}
	private static final String DEFAULT_NAME = "";
}
