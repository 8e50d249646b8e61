/*
 * Image filter that sets each pixel's red, green and blue to their average and scales alpha to
 * three-eighths.
 */
package ui;

import java.awt.image.RGBImageFilter;

/***************************
 * A RGBImageFilter
 * that converts an image
 * into grayscale.
 ***************************/
public class GrayscaleFilter extends RGBImageFilter {

  /**
   * The result does not depend on x or y, so the palettes of indexed images can be filtered
   * directly.
   */
  public GrayscaleFilter() {
    canFilterIndexColorModel = true;
  }

  public int filterRGB( int x, int y, int rgb ) {
    int value;
    value = ( (rgb >> 16) & 0xFF );
    value += ( (rgb >> 8) & 0xFF );
    value += (rgb & 0xFF);
    value /= 3;
    // Integer math: an alpha of 255 becomes 765/8 = 95, and RGB (30, 60, 90) becomes gray 60.
    rgb = (((rgb >> 24) & 0xFF)*3/8) << 24;
    rgb += value;
    rgb += (value << 16);
    rgb += (value << 8);
    return rgb;
  }
}
