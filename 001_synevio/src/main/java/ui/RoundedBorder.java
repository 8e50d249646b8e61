/*
 * Paints an opaque border in layers: an outline, then an inner band, each rounded or square. The
 * constructor turns the sign of its argument into flag and keeps the magnitude as radius.
 * paintBorder uses flag to pick rounded or plain rectangles and tints the outline and band when
 * the component is a selected JInternalFrame. With MarginButton.disabled set, most of that
 * branching is skipped.
 */
package ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JInternalFrame;
import javax.swing.border.Border;

public class RoundedBorder implements Border {
   int radius;
   boolean flag;

   public RoundedBorder(int radius) {
      this.radius = radius;
      // With MarginButton.disabled false, flag is true for any positive value, so new
      // RoundedBorder(-2) gives flag false and radius 2. With it set, flag is the low bit of the
      // raw value, so 3 gives true and 4 false.
      this.flag = ((MarginButton.disabled ? this.radius : (this.radius > 0 ? 1 : 0)) & 1) != 0;
      this.radius = Math.abs(this.radius);
   }

   @Override
   public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
      boolean disabled = MarginButton.disabled;
      Graphics2D g2 = (Graphics2D)graphics;
      // Saved so the antialias hint can be put back at the end; the rendering-quality hint is left
      // as set.
      Object oldAntialias = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      g2.setRenderingHint(
         RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY
      );
      g2.setRenderingHint(
         RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON
      );
      graphics.translate(x, y);
      // Outer arc is 4.5 times the radius, truncated, so radius 3 gives 13; the inner arc below is
      // 4 times the radius, so 12.
      int outerArc = (int)(4.5 * this.radius);
      Color outline = Color.gray;
      // value first holds whether the component is an internal frame, then whether it is selected,
      // then flag, and finally the inner arc. With MarginButton.disabled set it keeps its first
      // meaning, so innerArc becomes 1 or 0.
      int value = component instanceof JInternalFrame ? 1 : 0;
      if (!disabled) {
         if (value != 0) {
            value = ((JInternalFrame)component).isSelected() ? 1 : 0;
            if (value != 0) {
               outline = new Color(64, 64, 104);
            }
         }

         graphics.setColor(outline);
         value = this.flag ? 1 : 0;
         if (value != 0) {
            // Only rounded borders get this outline fill; square ones skip it.
            graphics.fillRoundRect(x, y, width, height, outerArc, outerArc);
         }

         value = 4 * this.radius;
      }

      int innerArc = value;
      Color fill = new Color(213, 214, 217);
      // With MarginButton.disabled set, rounded stays true for any internal frame, and no colour
      // is set here, so the graphics keeps its current colour.
      boolean rounded = component instanceof JInternalFrame;
      if (!disabled) {
         if (rounded && ((JInternalFrame)component).isSelected()) {
            fill = new Color(193, 194, 207);
         }

         graphics.setColor(fill);
         rounded = this.flag;
      }

      if (rounded) {
         graphics.fillRoundRect(x + 1, y + 1, width - 2, height - 2, innerArc, innerArc);
         if (disabled) {
            graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
         }
      } else {
         graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
      }

      if (this.flag) {
         graphics.fillRoundRect(x + 2, y + 2, width - 4, height - 4, innerArc, innerArc);
         if (disabled) {
            graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
         }
      } else {
         graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
      }

      graphics.translate(-x, -y);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialias);
   }

   @Override
   public Insets getBorderInsets(Component component) {
      // Inset is radius times (1 + cos 45°), truncated; radius 4 gives 6. Top is then forced to 3
      // whatever the radius.
      int inset = (int)(this.radius * Math.cos(Math.PI / 4) + this.radius);
      Insets insets = new Insets(inset, inset, inset, inset);
      insets.top = 3;
      return insets;
   }

   @Override
   public boolean isBorderOpaque() {
      return true;
   }
}
