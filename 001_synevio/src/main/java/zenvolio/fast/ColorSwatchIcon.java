/*
 * Paints a fixed 22 by 16 icon: a white rectangle with a smaller rectangle in the stored color
 * drawn inside it, inset by 4 pixels on every side.
 */
package zenvolio.fast;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class ColorSwatchIcon implements Icon, SwingConstants {
	
	private int width = 22;
	private int height = 16;
	private int padding = 4;
	
	protected Color fillColor;
	
	public ColorSwatchIcon(Color color) {
		fillColor = color;
	}
	
	@Override
	public int getIconHeight() {
		return height;
	}
	
	@Override
	public int getIconWidth() {
		return width;
	}
	
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.WHITE);
		g.fillRect(x, y, width, height);
		
		g.setColor(fillColor);
		// The inner rectangle is 14 by 8 (22 - 2*4 wide, 16 - 2*4 high) and starts 4 pixels in
		// from x and y.
		g.fillRect(x + padding, y + padding, 
				width - 2 * padding, height - 2 * padding);
	}
}
