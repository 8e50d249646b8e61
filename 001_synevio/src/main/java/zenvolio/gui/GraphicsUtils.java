package zenvolio.gui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Drawing helpers of the chart widgets.
 */
public class GraphicsUtils {
    /** Draws a line of the given width; the stroke of the graphics is kept. */
    public static void drawLine(Graphics2D g, int x1, int y1, int x2, int y2, double width) {
        Stroke old = g.getStroke();
        g.setStroke(new BasicStroke((float) width));
        g.drawLine(x1, y1, x2, y2);
        g.setStroke(old);
    }
}
