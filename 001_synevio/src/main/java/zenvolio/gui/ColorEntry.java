/*
 * Holds a text label, a color and a pixel size, plus a ColorSquareIcon built from the color and
 * size once at construction.
 */
package zenvolio.gui;

import java.awt.Color;

import javax.swing.Icon;

public class ColorEntry
{
        String text;
        Color color;
        int size;
        Icon icon;

        ColorEntry(String text, Color color, int size)
        {
                this.text = text;
                this.color = color;
                this.size = size;

                this.icon = new ColorSquareIcon(color, size);
        }
}
