/*
 * Fills each requested raster tile by working out, for every pixel, its angle clockwise from
 * straight up around the origin, then interpolating colour and alpha from the gradient's angle
 * stops and per-degree steps. The gradient and a copy of the origin are fixed at construction, and
 * the gradient's arrays are read on every pixel.
 */
package synevio.hansolo.tools;

import java.awt.PaintContext;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint context that colours every pixel by its angle around the origin.
 */
final class MultiGradientPaintContext implements PaintContext
{
  final AngularGradient gradient;
  private final Point2D origin;

  public MultiGradientPaintContext(AngularGradient grad, Point2D origin)
  {
    this.gradient = grad;
    // The origin is copied into a new point, so later changes to the caller's point do not move
    // the gradient centre.
    this.origin = new Point2D.Double(origin.getX(), origin.getY());
  }

  @Override
  public void dispose()
  {
  }

  @Override
  public ColorModel getColorModel()
  {
    return ColorModel.getRGBdefault();
  }

  @Override
  public Raster getRaster(int x, int y, int w, int h)
  {
    double xn;
    double yn;
    int i;
    int index;
    double deg    = 0;
    double rxn    = 0;
    double gxn    = 0;
    double bxn    = 0;
    double axn    = 0;
    // xn and yn convert the origin into tile coordinates, so px - xn is the pixel's device x minus
    // the origin's x, and likewise for y.
    xn            = -x + origin.getX();
    yn            = -y + origin.getY();
    int numColors = AngularGradient.getAngles(gradient).length;

    WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
    int                     raw[]  = new int[w * h * 4];

    for (int py = 0 ; py < h ; py++)
    {
      for (int px = 0 ; px < w ; px++)
      {
        // Find angle
        double x_ = px - xn;
        double y_ = py - yn;
        double c  = Math.sqrt(x_ * x_ + y_ * y_);

        // At the origin itself c is 0; replacing it with 1 gives acos(0) = 90, which the quadrant
        // mapping below turns into 0 degrees.
        if (c == 0)
        {
          c = 1;
        }
        // acos gives 0 to 180 degrees, which by itself cannot tell a point above the origin from
        // one below it.
        deg = Math.abs(Math.toDegrees(Math.acos(x_ / c)));

        // Map the angle onto the full circle depending on the quadrant
        if (x_ >= 0)
        {
          // With screen y growing downwards, the result is 0 at straight up and runs clockwise: up
          // (0,-1) gives 90-90 = 0, right (1,0) gives 90, down (0,1) gives 180, left (-1,0) gives
          // 270, and up-left (-1,-1) gives 450-135 = 315.
          if (y_ <= 0)
          {
            deg = 90 - deg;
          }
          else
          {
            deg += 90;
          }
        }
        else if (y_ >= 0)
        {
          deg += 90;
        }
        else
        {
          deg = 450 - deg;
        }

        i = 0;

        // Every stop below the last whose angle is at or below deg overwrites the channels, so the
        // last such stop in array order sets the colour, as its start colour plus the steps times
        // the degrees past it.
        while (i < numColors - 1)
        {
          if (deg >= AngularGradient.getAngles(gradient)[i])
          {
            rxn = AngularGradient.getColors(gradient)[i].getRed() * (1 / 255F) + (
              deg - AngularGradient.getAngles(gradient)[i]) * AngularGradient.getRedSteps(gradient)[i];
            gxn = AngularGradient.getColors(gradient)[i].getGreen() * (1 / 255F) + (
              deg - AngularGradient.getAngles(gradient)[i]) * AngularGradient.getGreenSteps(gradient)[i];
            bxn = AngularGradient.getColors(gradient)[i].getBlue() * (1 / 255F) + (
              deg - AngularGradient.getAngles(gradient)[i]) * AngularGradient.getBlueSteps(gradient)[i];
            axn =
              AngularGradient.getColors(gradient)[i].getAlpha() * (1 / 255F) + (
                deg - AngularGradient.getAngles(gradient)[i]) * AngularGradient.getAlphaSteps(gradient)[i];
          }

          i++;
        }

        // The default RGB model keeps four samples per pixel in red, green, blue, alpha order, so
        // the 0 to 1 fractions are scaled to 255 and truncated into that layout.
        index           = (py * w + px) * 4;
        raw[index + 0]  = (int) (rxn * 255);
        raw[index + 1]  = (int) (gxn * 255);
        raw[index + 2]  = (int) (bxn * 255);
        raw[index + 3]  = (int) (axn * 255);
      }
    }

    raster.setPixels(0, 0, w, h, raw);

    return raster;
  }
}
