package zenvolio.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** A lamp: a square (shape 0) or a round (shape 1) light, filled with its light colour when lit, else with its dark one. */
public class ColorIcon implements Icon {
	private static final int SIZE = 9;

	private final int shape;
	private final boolean filled;
	private final boolean lit;
	private final Color light;
	private final Color dark;

	public ColorIcon(int shape, boolean filled, boolean lit, Color light, Color dark) {
		this.shape = shape;
		this.filled = filled;
		this.lit = lit;
		this.light = light;
		this.dark = dark;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (filled) {
			g.setColor(lit ? light : dark);
			if (shape == 0)
				g.fillRect(x, y, SIZE, SIZE);
			else
				g.fillOval(x, y, SIZE, SIZE);
		}
		g.setColor(dark);
		if (shape == 0)
			g.drawRect(x, y, SIZE - 1, SIZE - 1);
		else
			g.drawOval(x, y, SIZE - 1, SIZE - 1);
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
