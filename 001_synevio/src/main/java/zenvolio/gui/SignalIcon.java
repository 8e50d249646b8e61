/*
 * Paints a square mark of the given size and colour: a filled triangle pointing up or down. The
 * two plain codes add a shaft below or above the triangle, while the head codes paint the triangle
 * only.
 */
package zenvolio.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;

/**
 * The mark of a signal: an arrow up or down, plain or as a head only.
 */
public class SignalIcon implements Icon {
    public enum Code {
        SignalUp, SignalDown, SignalUpHead, SignalDownHead
    }

    public final Code code;
    public final Color color;
    public final int size;

    public SignalIcon(Code code, Color color, int size) {
        this.code = code;
        this.color = color;
        this.size = size;
    }

    public boolean isUp() {
        return code == Code.SignalUp || code == Code.SignalUpHead;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        // For size 12, h is 6. An up arrow has its tip at y and its base at y + 6. Its shaft
        // starts at x + 6 - 2 = x + 4, is 4 wide and 6 tall, and ends at the icon's bottom edge.
        int h = size / 2;
        int tip = isUp() ? y : y + size - 1;
        int base = isUp() ? y + h : y + size - 1 - h;
        g.fillPolygon(new Polygon(new int[] {x + h, x, x + size - 1}, new int[] {tip, base, base}, 3));
        if (code == Code.SignalUp) {
            g.fillRect(x + h - size / 6, base, Math.max(size / 3, 1), size - h);
        } else if (code == Code.SignalDown) {
            g.fillRect(x + h - size / 6, y, Math.max(size / 3, 1), size - h);
        }
    }

    @Override
    public int getIconWidth() {
        return size;
    }

    @Override
    public int getIconHeight() {
        return size;
    }
}
