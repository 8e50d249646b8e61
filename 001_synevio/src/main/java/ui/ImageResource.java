/*
 * Holds a named image fetched once from the shared ImageCache at construction. It uses loadImage
 * when the flag is true and getImage otherwise.
 */
package ui;

import java.awt.Image;

public class ImageResource {
	private String name;
	private Image image;

	public ImageResource(String name, boolean booleanProperty)
	{
		this.name = name;
		if (booleanProperty)
			this.image = ImageCache.getInstance().loadImage(name);
		else {
			this.image = ImageCache.getInstance().getImage(name);
		}
	}

	public Image getImage() {
		return this.image;
	}
}
