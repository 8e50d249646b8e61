/*
 * Border that reserves 1 pixel above and below and 5 pixels at each side, and draws a gray
 * rectangle around the component.
 */
package ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

class GrayFrameBorder extends AbstractBorder {
  final DialogPanel host;

  GrayFrameBorder(DialogPanel borderHost) {
    this.host = borderHost;
  }

  public Insets getBorderInsets(Component component) {
    return new Insets(1, 5, 1, 5);
  }

  public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
    graphics.setColor(Color.gray);
    // Drawing height - 1 keeps the bottom line inside the area being painted.
    graphics.drawRect(x, y, width, height - 1);
  }
}
