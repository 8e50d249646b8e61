/*
 * Paints a one-pixel gray rectangle around a component and reports fixed insets of 3 above and
 * below and 5 left and right.
 */
package ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * A class which implements a simple 1 pixel width gray line border.
 */
public class GrayLineBorder extends AbstractBorder implements UIResource {

    static private final Insets defaultInsets = new Insets(3, 5, 3, 5);
    private Insets insets = defaultInsets;
       
    public GrayLineBorder() {
        super();
    }
    
    public Insets getBorderInsets(Component c) {
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(Color.gray);
        // drawRect covers width+1 by height+1 pixels, so subtracting one keeps the right and
        // bottom edges inside the component.
        g.drawRect(x, y, width-1, height-1);
    }
    
}
