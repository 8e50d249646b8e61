/*
 * Singleton whose getVirtualBounds joins the default-configuration bounds of every screen device
 * into one rectangle in desktop coordinates.
 */
package synevio.utils;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public enum ScreenUtils {
    Instance;

    // The rectangle that holds all the screens.
    public Rectangle getVirtualBounds() {
        Rectangle bounds = new Rectangle();
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            // union returns a new rectangle and leaves both inputs unchanged, hence the
            // reassignment.
            bounds = bounds.union(device.getDefaultConfiguration().getBounds());
        }
        return bounds;
    }
}
