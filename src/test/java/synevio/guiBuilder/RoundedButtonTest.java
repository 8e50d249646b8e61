/*
 * Paints a RoundedButton twice on the Swing event thread with a recording border painter, to check
 * which state number reaches the painter for a hovered button and for a pressed one.
 */
package synevio.guiBuilder;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import ui.ArrowPainter;

public class RoundedButtonTest {

    @Test
    public void dropButtonPaintsTheRolloverFrameWhileHoveredAndThePressedFrameWhilePressed() throws Exception {
        final List<Integer> states = new ArrayList<Integer>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                RoundedButton button = new RoundedButton();
                // The anonymous painter records each state it is asked to draw instead of drawing,
                // so the list holds one entry for each paintComponent call.
                button.borderStyle = new ArrowPainter("", 4, 0) {
                    public void paint(Graphics g, int state, int x, int y, int w, int h) {
                        states.add(state);
                    }
                };
                button.setSize(20, 22);
                Graphics g = new BufferedImage(20, 22, BufferedImage.TYPE_INT_RGB).getGraphics();
                button.getModel().setRollover(true);
                button.paintComponent(g);
                // Rollover is cleared first so that the second paint reflects the press alone, and
                // armed and pressed are both set, as a mouse press sets them.
                button.getModel().setRollover(false);
                button.getModel().setArmed(true);
                button.getModel().setPressed(true);
                button.paintComponent(g);
            }
        });
        assertEquals("[1, 2]", states.toString());
    }
}
