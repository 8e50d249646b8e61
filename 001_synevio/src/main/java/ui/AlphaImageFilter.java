package ui;

import java.awt.image.RGBImageFilter;

// Scales the alpha channel of each pixel by alpha / 255
class AlphaImageFilter extends RGBImageFilter {

    int alpha;

    @Override
    public int filterRGB(int x, int y, int rgb) {
        return (((rgb >> 24) & 0xff) * alpha / 255) << 24
                | (rgb & 0x00ffffff);
    }
}
