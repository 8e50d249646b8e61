/*
 * Caches images loaded through ResourceLoader by filename, and also caches screen-compatible
 * BufferedImage copies of them, behind one shared instance from getInstance. getCompatibleImage
 * builds on getImage, which builds on loadImage, so each filename costs one load and at most one
 * copy. The maps have no synchronization.
 */
package ui;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.JPanel;

import synevio.utils.ResourceLoader;

public class ImageCache {

    private static ImageCache instance = new ImageCache();
    private HashMap images;
    private HashMap icons;
    private HashMap compatibleImages;
    /**
     * Read once at class load from the default screen device; in a headless environment that
     * lookup throws HeadlessException, so the class cannot initialize.
     */
    static GraphicsConfiguration graphicsConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    JPanel panel = new JPanel();

    protected ImageCache() {
        images = new HashMap();
        icons = new HashMap();
        compatibleImages = new HashMap();
    }

    public Image loadImage(String filename) {
        Image image = (Image) images.get(filename);
        // A null result is stored too, but get then returns null for it again, so a failed load is
        // retried on each call.
        if (image == null) {
            image = ResourceLoader.loadImage(filename);
            images.put(filename, image);
        }
        return image;
    }

    public Image getImage(String filename) {
        return loadImage(filename);
    }

    public BufferedImage getCompatibleImage(String filename) {
        boolean flag = MarginButton.disabled;
        BufferedImage image = (BufferedImage) compatibleImages.get(filename);
        Image base_image = image;
        if (!flag) {
            if (image != null)
                return image;
            base_image = getImage(filename);
        }

        // An image that is already a BufferedImage is returned as it is and is never put in
        // compatibleImages.
        boolean is_instance = base_image instanceof BufferedImage;
        if (!flag && is_instance)
            return (BufferedImage) base_image;

        // Sizes are read with a null observer, so the image must already be fully loaded; an
        // unknown size is reported as -1.
        int width = base_image.getWidth(null);
        int height = base_image.getHeight(null);
        BufferedImage new_img = graphicsConfig.createCompatibleImage(width,
                height);
        Graphics g = new_img.getGraphics();
        g.drawImage(base_image, 0, 0, width, height, 0, 0, width, height, null);
        compatibleImages.put(filename, new_img);
        return new_img;
    }

    public static ImageCache getInstance() {
        return instance;
    }
}
