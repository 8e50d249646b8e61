/*
 * Paints a two-pixel-thick triangle as a sort arrow, pointing down when descending and up
 * otherwise. Its width shrinks by a factor of 0.8 for each priority step. The edges are drawn
 * darker and brighter than the component's background (gray with no component), which gives a
 * bevelled look.
 */
package synevio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** The sort arrow of a header column; columns sorted later get smaller arrows. */
class ArrowIcon implements Icon
{
    private final boolean descending;
    private final int size;
    private final int priority;

    ArrowIcon(boolean descending, int size, int priority)
    {
        this.descending = descending;
        this.size = size;
        this.priority = priority;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        Color color = c == null ? Color.GRAY : c.getBackground();
        // size/2 is taken in integer arithmetic before scaling: size 12 gives 6 at priority 0, 4.8
        // truncated to 4 at priority 1, and 3.84 truncated to 3 at priority 2.
        int dx = (int) (size / 2 * Math.pow(0.8, priority));
        int dy = descending ? dx : -dx;
        // In both directions the lowest point lands at 5/6 of size: a descending arrow's base is
        // raised by dx so that its apex reaches that line.
        y = y + 5 * size / 6 + (descending ? -dy : 0);
        int shift = descending ? 1 : -1;
        g.translate(x, y);
        g.setColor(color.darker());
        g.drawLine(dx / 2, dy, 0, 0);
        // Each edge is drawn twice, one pixel apart in the arrow's direction, to make it two
        // pixels thick.
        g.drawLine(dx / 2, dy + shift, 0, shift);
        g.setColor(color.brighter());
        g.drawLine(dx / 2, dy, dx, 0);
        g.drawLine(dx / 2, dy + shift, dx, shift);
        g.setColor(descending ? color.darker().darker() : color.brighter().brighter());
        g.drawLine(dx, 0, 0, 0);
        g.setColor(color);
        // The origin is moved back so that later painting with this Graphics is not shifted.
        g.translate(-x, -y);
    }

    public int getIconWidth()
    {
        return size;
    }

    public int getIconHeight()
    {
        return size;
    }
}
