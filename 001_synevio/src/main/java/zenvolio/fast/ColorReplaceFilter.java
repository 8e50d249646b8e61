/*
 * Image filter that, while ParamsInd.sEnabled is false, turns pixels whose RGB bits are all zero
 * into the constructor's color and passes other pixels through unchanged; while the flag is true,
 * it returns each pixel's RGB bits with the alpha byte cleared.
 */
package zenvolio.fast;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

public class ColorReplaceFilter extends RGBImageFilter
{

    public ColorReplaceFilter(Color color1)
    {
        // filterRGB never reads the pixel position, so RGBImageFilter may filter an
        // IndexColorModel's palette entries once instead of filtering every pixel.
        canFilterIndexColorModel = true;
        color = color1;
        rgb = color.getRGB();
    }

    @Override
    public int filterRGB(int i, int j, int k)
    {
        int masked = k & 0xffffff;
        if(!ParamsInd.sEnabled)
        {
            // black pixels take the replacement color, keeping their alpha
            if(masked == 0)
                return k & ~0xffffff | rgb;
            masked = k;
        }
        return masked;
    }

    Color color;
    int rgb;
}
