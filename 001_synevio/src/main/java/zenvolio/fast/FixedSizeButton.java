/*
 * Button showing an ArrowIcon over SpacerIcon(0, height), with its preferred size set to exactly
 * the given width and height.
 */
package zenvolio.fast;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Fixed size button class
 */
public class FixedSizeButton extends JButton {
  private static final long serialVersionUID = 1L;

  public FixedSizeButton(int width, int height) {
    super(new ArrowIcon(new SpacerIcon(0, height)));
    setPreferredSize(new Dimension(width, height));
  }
}
