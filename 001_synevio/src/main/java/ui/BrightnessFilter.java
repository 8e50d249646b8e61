/*
 * Scales each pixel's red, green and blue by brightness percent, clamps each channel to 0–255 and
 * keeps the alpha byte unchanged.
 */
package ui;

import java.awt.image.RGBImageFilter;

class BrightnessFilter extends RGBImageFilter
{
    int brightness;

    @Override
    public int filterRGB(int x, int y, int rgb)
    {
        int red = rgb >> 16 & 0xFF;
        int green = rgb >> 8 & 0xFF;
        int blue = rgb >> 0 & 0xFF;
        // With brightness 50, red 100 becomes 100 + 5000 / 100 = 150; with -100 it becomes 0.
        int newRed = red + this.brightness * red / 100;
        int newGreen = green + this.brightness * green / 100;
        int newBlue = blue + this.brightness * blue / 100;
        return rgb & ~0xFFFFFF | Math.min(Math.max(0, newRed), 255) << 16 | Math.min(Math.max(0, newGreen), 255) << 8
                | Math.min(Math.max(0, newBlue), 255) << 0;
    }
}
