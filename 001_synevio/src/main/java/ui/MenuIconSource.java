/*
 * Paints a filled triangle centred in the component it decorates: UP has its point at the top and
 * DOWN has its point at the bottom. The colour is the component's foreground, or a darker
 * background when the component is disabled.
 */
package ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The arrows of the up and down items of a scrolled popup menu.
 */
enum MenuIconSource implements Icon {
    UP(9, 1, 9), DOWN(1, 9, 1);

    final int[] yPoints = new int[3];

    MenuIconSource(int... yPoints) {
        System.arraycopy(yPoints, 0, this.yPoints, 0, 3);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The x and y arguments are ignored and a 10×10 region is centred on the component, while
        // the icon reports width 0 and height 10.
        Graphics g2 = g.create(c.getWidth() / 2 - 5, c.getHeight() / 2 - 5, 10, 10);
        g2.setColor(c.isEnabled() ? c.getForeground() : c.getBackground().darker());
        g2.fillPolygon(new int[] {1, 5, 9}, yPoints, 3);
        g2.dispose();
    }

    public int getIconWidth() {
        return 0;
    }

    public int getIconHeight() {
        return 10;
    }
}
