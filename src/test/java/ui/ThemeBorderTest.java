/*
 * Swaps ThemeBorder's shared top slice painter for one that records the state index it is given.
 * It paints a new border and then an active one, and restores the painter in a finally block.
 */
package ui;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

public class ThemeBorderTest {

    @Test
    public void inactiveBorderPaintsTheInactiveFrameAndActiveTheActiveOne() {
        final List<Integer> states = new ArrayList<Integer>();
        // topSlice is static, so the old painter is kept and put back; otherwise later tests would
        // paint with the recording one.
        ArrowPainter kept = ThemeBorder.topSlice;
        ThemeBorder.topSlice = new ArrowPainter("", 2, 0) {
            public void paint(Graphics g, int state, int x, int y, int w, int h) {
                states.add(state);
            }
        };
        try {
            ThemeBorder border = new ThemeBorder();
            Graphics g = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB).getGraphics();
            border.paintBorder(new JLabel(), g, 0, 0, 60, 30);
            border.active = true;
            border.paintBorder(new JLabel(), g, 0, 0, 60, 30);
        } finally {
            ThemeBorder.topSlice = kept;
        }
        assertEquals("[0, 1]", states.toString());
    }
}
