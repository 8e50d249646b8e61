/*
 * Fills an icon-sized area by repeating a tile image drawn in up to three colors. Tiles live in
 * one static list shared by all instances and are matched on graphics configuration and colors, so
 * icons with the same colors on the same device reuse one TileCache. The last tile used is kept in
 * currentImage to skip the search. paintIcon steps through rows and columns, clipping the final
 * tile of each row and column to the icon's edge.
 */
package ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;

class TiledBackgroundIcon implements Icon {
	
	static final Color transparent = new Color(0, 0, 0, 0);
	
	protected int halfWidth;
	protected int halfHeight;
	
	protected Color primaryColor;
	protected Color secondaryColor;
	protected Color tertiaryColor;

	protected static Vector imageCache = new Vector();
	protected TileCache currentImage;

	/**
	 * Creates an icon of the given width and height that is tiled with an image
	 * drawn in the given colors. A null tertiary color means transparent.
	 */
	public TiledBackgroundIcon(int halfWidth, int halfHeight, Color primary, Color secondary, Color tertiary) {
		
		setHalfSize(halfWidth, halfHeight);
		setColors(primary, secondary, tertiary);
		
	}
	
	private TileCache findOrCreateImage(GraphicsConfiguration gc, Color primary, Color secondary, Color tertiary) {

		// The cached tile is reused while it still matches; otherwise the shared list is searched
		// before a new tile is made.
		if (currentImage == null || !currentImage.matches(gc, primary, secondary, tertiary)) {

			TileCache foundImage = null;
			for (Enumeration elements = TiledBackgroundIcon.imageCache.elements();
				 elements.hasMoreElements();) {

				TileCache tempImage = (TileCache) elements.nextElement();
				if (tempImage.matches(gc, primary, secondary, tertiary)) {

					foundImage = tempImage;
					break;
				}
			}
			if (foundImage == null) {
				// Built from the color fields; paintIcon passes those same fields as the
				// arguments, so the new tile matches what was searched for.
				foundImage = new TileCache(gc, primaryColor, secondaryColor, tertiaryColor);
				imageCache.addElement(foundImage);
			}

			return foundImage;
		}
		return currentImage;
	}

	// Stores half of the given width and height.
	public void setHalfSize(int halfWidth, int halfHeight){
		// setHalfSize(20, 10) stores 10 and 5, so the icon reports 20 by 10; an odd size loses a
		// pixel, so 21 gives 20.
		this.halfWidth = halfWidth / 2;
		this.halfHeight = halfHeight / 2;
	}
	
	public void setColors(Color color, Color color2, Color color3){
		primaryColor = color;
		secondaryColor = color2;
		// A null third color becomes the fully transparent color, so tiles never receive a null
		// color.
		if (color3 == null)
			color3 = transparent;
		tertiaryColor = color3;
	}
	
	/**
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics,
	 * int, int)
	 */
	public void paintIcon(Component cmp, Graphics g, int x, int y) {
		GraphicsConfiguration gc = null;

		// Without a Graphics2D, gc stays null and is passed on as null for matching and tile
		// creation.
		if (g instanceof Graphics2D) {
			gc = ((Graphics2D) g).getDeviceConfiguration();
		}

		currentImage = findOrCreateImage(gc, primaryColor, secondaryColor, tertiaryColor);
		int imageWidth = currentImage.getSize().width;
		int imageHeight = currentImage.getSize().height;
		
		int iconWidth = getIconWidth();
		int iconHeight = getIconHeight();
		
		int xStart = x;
		int xEnd = x + iconWidth;
		
		int yEnd = y + iconHeight;
		while (y < yEnd){
			// h and w clip the last tile to the icon's edge: a 32-pixel-high icon with 10-pixel
			// tiles has rows at y, y+10, y+20 and y+30, and the last row is 2 high.
			int h = Math.min(yEnd - y, imageHeight);
			x = xStart;
			while (x < xEnd){
				int w = Math.min(xEnd - x, imageWidth);
				// The source rectangle starts at the tile's top-left corner, so a clipped tile
				// shows its top-left part instead of a scaled copy.
				g.drawImage(currentImage.getImage(), x, y, x+w, y+h, 0, 0, w, h, null);
				x += imageWidth;
			}
			y += imageHeight;
		}
		
	}

	/**
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
			return halfWidth * 2;
	}

	/**
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return halfHeight * 2;
	}

}
