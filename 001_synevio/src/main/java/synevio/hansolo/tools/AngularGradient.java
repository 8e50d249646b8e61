/*
 * A Paint whose colour depends on the angle around a centre point. The constructor copies the
 * stops and works out, for each pair of neighbouring stops, how much red, green, blue and alpha
 * change per degree. The static getters pass those arrays to MultiGradientPaintContext, which
 * createContext builds with the centre moved into device space.
 */
package synevio.hansolo.tools;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Paint whose colour runs around a centre point: the stops are angles in degrees, clockwise from straight up.
 */
public final class AngularGradient implements Paint
{
  private final Point2D center;
  private final float[] angles;
  private final Color[] colors;
  private final float[] redSteps;
  private final float[] greenSteps;
  private final float[] blueSteps;
  private final float[] alphaSteps;

  public AngularGradient(Point2D center, float[] angles, Color[] colors)
  {
    this.center = center;
    // The clones keep later changes to the caller's arrays out of this paint; the getters below
    // hand out these internal copies.
    this.angles = angles.clone();
    this.colors = colors.clone();
    int n = angles.length;
    redSteps = new float[n];
    greenSteps = new float[n];
    blueSteps = new float[n];
    alphaSteps = new float[n];
    // Change of each channel (0..1) per degree between a stop and the next one.
    for (int i = 0; i < n - 1; i++)
    {
      // Example: from white at 0 to grey (128) at 90, each colour channel steps (128 - 255) / 255
      // / 90, about -0.0055 per degree. The last stop keeps a step of 0. Angles must rise
      // strictly, and colors needs at least as many entries as angles.
      float span = angles[i + 1] - angles[i];
      redSteps[i] = (colors[i + 1].getRed() - colors[i].getRed()) / 255F / span;
      greenSteps[i] = (colors[i + 1].getGreen() - colors[i].getGreen()) / 255F / span;
      blueSteps[i] = (colors[i + 1].getBlue() - colors[i].getBlue()) / 255F / span;
      alphaSteps[i] = (colors[i + 1].getAlpha() - colors[i].getAlpha()) / 255F / span;
    }
  }

  static float[] getAngles(AngularGradient g) { return g.angles; }
  static Color[] getColors(AngularGradient g) { return g.colors; }
  static float[] getRedSteps(AngularGradient g) { return g.redSteps; }
  static float[] getGreenSteps(AngularGradient g) { return g.greenSteps; }
  static float[] getBlueSteps(AngularGradient g) { return g.blueSteps; }
  static float[] getAlphaSteps(AngularGradient g) { return g.alphaSteps; }

  @Override
  public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
  {
    // Only the centre is transformed, so angles are measured around the point where the centre
    // falls on the device.
    return new MultiGradientPaintContext(this, xform.transform(center, null));
  }

  @Override
  public int getTransparency()
  {
    // Translucent because stop colours may carry alpha.
    return Transparency.TRANSLUCENT;
  }
}
