/*
 * Button whose border is drawn as a gray outline with a straight left edge and two small rounded
 * corners on its right side.
 */
package synevio.orderentry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.RenderingHints;

import javax.swing.JButton;

import zenvolio.fast.ChartContext;

public class RoundedBorderButton extends JButton
{
  private static final long serialVersionUID = 1L;

  @Override
  public void paintBorder(Graphics g)
  {
    final int                counter   = UpperCaseTextField.counter;
    int                      x         = 0;
    int                      y         = 0;
    final java.awt.Graphics2D graphics2d = (java.awt.Graphics2D) g;
    // The antialiasing hint is saved here and put back after drawing, so the border's antialiasing
    // does not carry over to later painting with the same graphics.
    final Object             hint1     = graphics2d.getRenderingHint(
      RenderingHints.KEY_ANTIALIASING);

    graphics2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(Color.gray);

    final int arc_width  = 4;
    final int arc_height = 4;

    // The outline runs left edge, top edge, top-right arc, right edge, bottom-right arc, bottom
    // edge; the top edge stops arc_width short of the width so the arc joins it.
    g.drawLine(x, y + getHeight(), x, y);
    g.drawLine(x, y, x + getWidth() - arc_width, y);
    // With arc_width 4 the arc's box starts 8 pixels from the right and is 6 wide and 8 high;
    // starting at 90 degrees and sweeping -90 draws the quarter from its top round to its right
    // side.
    g.drawArc(x + getWidth() - arc_width * 2, y, 2 * arc_width - 2,
              2 * arc_height, 90, -90);
    // The right edge sits at width - 2 and leaves arc_height free at each end for the two corner
    // arcs.
    g.drawLine(x + getWidth() - 2, y + arc_height, x + getWidth() - 2,
               y + getHeight() - arc_height);
    g.drawArc(x + getWidth() - arc_width * 2,
              y + getHeight() - 2 * arc_height - 1, 2 * arc_width - 2,
              2 * arc_height, 0, -90);
    g.drawLine(x, y + getHeight() - 1, x + getWidth() - arc_width,
               y + getHeight() - 1);

    graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint1);
    if (counter != 0)
    {
      ChartContext.paintToggle = !ChartContext.paintToggle;
    }
  }
}
