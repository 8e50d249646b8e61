/*
 * Paints a ColorTextPane whose UI comes from GradientTextPaneUI.createUI into a 100 by 20 image,
 * and samples the middle column at the top and bottom rows.
 */
package ui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;

import org.junit.Test;

import synevio.ColorTextPane;

public class GradientTextPaneUITest {

    @Test
    public void delegateFromTheFactoryPaintsTheGradientFromWhiteToGrey() throws Exception {
        final Color[] painted = new Color[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ColorTextPane pane = new ColorTextPane();
                pane.setUI((TextUI) GradientTextPaneUI.createUI(pane));
                pane.setSize(100, 20);
                BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
                pane.paint(image.getGraphics());
                painted[0] = new Color(image.getRGB(50, 0));
                painted[1] = new Color(image.getRGB(50, 19));
            }
        });
        assertEquals(new Color(255, 255, 255), painted[0]);
        // Row 0 is white and row 19 has fallen to 234 on each channel, so the background darkens
        // downward.
        assertEquals(new Color(234, 234, 234), painted[1]);
    }
}
