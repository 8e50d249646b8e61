/*
 * Draws a 9-by-9 collapse marker: a square filled with the host component's background, a gray
 * outline and a black horizontal line through the middle. The rendering hints are set first, the
 * same way the other UI classes here set them.
 */
package ui;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.Icon;

public class CollapseIcon2 implements Icon, Serializable {
  public void paintIcon(Component component, Graphics graphics, int x, int y) {
    boolean flag = Config.flag;
    Graphics2D graphics2D = (Graphics2D) graphics;
    graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    if (!flag) {
      if (Utils.isWindowsOS())
        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
    }
    if (!flag) {
      // With no component, no fill color is chosen and the square is filled with whatever color
      // the Graphics already holds.
      if (component != null) {
        Color color = component.getBackground();
        // A component with no background color falls back to white.
        if (color == null) {
          graphics.setColor(Color.white);
        } else {
          graphics.setColor(color);
        }
      }
    } else {
      component.getBackground();
      graphics.setColor(Color.white);
    }
    // drawRect with a width of 8 covers x to x+8, which is 9 pixels, so the outline matches the
    // reported icon size of 9.
    graphics.fillRect(x, y, 8, 8);
    graphics.setColor(Color.gray);
    graphics.drawRect(x, y, 8, 8);
    graphics.setColor(Color.black);
    // The line runs from x+2 to x+6 on row y+4, the centre of the 0..8 square, and leaves a
    // 2-pixel gap inside each side.
    graphics.drawLine(x + 2, y + 4, x + 6, y + 4);
  }

  public int getIconWidth() {
    return 9;
  }

  public int getIconHeight() {
    return 9;
  }
}
