/*
 * Draws a two-pixel bevelled frame from Metal theme colours, with one fixed Insets object shared
 * by every instance.
 */
package ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ControlBorder extends AbstractBorder implements UIResource {
   /**
    * Static and mutable, so every caller gets this same object, and changing it changes every
    * ControlBorder.
    */
   protected static Insets insets = new Insets(2, 1, 2, 2);

   @Override
   public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
      // Inner highlight goes on top and left, inner shadow on right and bottom, then the outer
      // lines; later lines overwrite the corner pixels they share.
      graphics.setColor(MetalLookAndFeel.getPrimaryControlHighlight());
      graphics.drawLine(1, 1, width - 2, 1);
      graphics.drawLine(1, 1, 1, height - 2);
      graphics.setColor(MetalLookAndFeel.getDesktopColor());
      graphics.drawLine(width - 2, 2, width - 2, height - 2);
      graphics.drawLine(2, height - 2, width - 2, height - 2);
      graphics.setColor(MetalLookAndFeel.getControlDisabled());
      graphics.drawLine(0, 0, width - 2, 0);
      graphics.drawLine(0, 0, 0, height - 1);
      graphics.setColor(MetalLookAndFeel.getControlDarkShadow());
      graphics.drawLine(width - 1, 0, width - 1, height - 1);
      graphics.drawLine(0, height - 1, width - 1, height - 1);
   }

   @Override
   public Insets getBorderInsets(Component component) {
      return insets;
   }
}
