/*
 * Paints a check box as a switch in paintComponent, without calling the usual box painting. It
 * draws a rounded track twice as wide as it is high, then a knob shaded with an AngularGradient,
 * then the text. getPreferredSize widens the box to make room for the track, and setColored
 * changes only the colour of a selected track.
 */
package synevio.hansolo.custom;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import javax.swing.JCheckBox;

import synevio.hansolo.tools.AngularGradient;

/**
 * An on/off switch: a rounded track with a knob at the left (off) or the right (on), followed by the text.
 */
public class SwitchCheckBox extends JCheckBox
{
  private static final long serialVersionUID = 1L;
  /**
   * Stops at each quarter turn, alternating white and grey; white at both 0 and 360 closes the
   * circle without a seam.
   */
  private static final float[] KNOB_ANGLES = {0, 90, 180, 270, 360};
  private static final Color[] KNOB_COLORS = {Color.WHITE, Color.GRAY, Color.WHITE, Color.GRAY, Color.WHITE};
  private boolean colored;

  public SwitchCheckBox()
  {
    setBorderPainted(false);
    setFocusPainted(false);
  }

  // Whether the track of a selected switch is drawn in colour.
  public void setColored(boolean colored)
  {
    this.colored = colored;
    repaint();
  }

  @Override
  public java.awt.Dimension getPreferredSize()
  {
    java.awt.Dimension d = super.getPreferredSize();
    // Adds the track's width of two heights, so a box 20 px high grows by 40 px.
    d.width += 2 * d.height;
    return d;
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // The track sits 2 px in from the edges, and the arc equals h to give round ends; for a height
    // of 24, h is 20 and the track is 40 by 20.
    int h = getHeight() - 4;
    int w = 2 * h;
    g2.setColor(isSelected() && colored ? new Color(0x3C, 0xA0, 0x3C) : isSelected() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
    g2.fillRoundRect(2, 2, w, h, h, h);
    // The knob is an h-wide circle at the left end when off, or at x = 2 + w - h when on; with h =
    // 20 that is x = 2 or x = 22.
    int kx = isSelected() ? 2 + w - h : 2;
    g2.setPaint(new AngularGradient(new Point2D.Double(kx + h / 2.0, 2 + h / 2.0), KNOB_ANGLES, KNOB_COLORS));
    g2.fillOval(kx, 2, h, h);
    g2.setColor(getForeground());
    // The text starts at w + 6, 4 px past the track's right end, and its ascent is centred on the
    // track's height.
    g2.drawString(getText(), w + 6, 2 + (h + g2.getFontMetrics().getAscent()) / 2 - 1);
    g2.dispose();
  }
}
