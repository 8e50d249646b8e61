/*
 * Icon whose reported size comes from the package-visible width and height fields, which stay zero
 * unless set; painting only sets a light gray color on the graphics.
 */
package ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class FillIcon implements Icon {

    int width;
    int height;

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(new Color(213, 214, 217));
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
