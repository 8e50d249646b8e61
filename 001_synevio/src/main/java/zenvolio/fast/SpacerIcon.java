/*
 * Reports a fixed width and height but paints nothing, so it reserves blank space wherever an Icon
 * is expected.
 */
package zenvolio.fast;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SpacerIcon implements Icon {

    int height;
    int width;

    public SpacerIcon(int width, int height) {
        this.height = height;
        this.width = width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    /**
     * Deliberately draws nothing; only the reported size has an effect.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

}
