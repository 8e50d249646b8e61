/*
 * Label that paints the absolute value of an integer centred over a raised 3D rectangle in its
 * background colour, in white text by default. The constructor stores the value and two bounds and
 * sets centring, opacity and a raised bevel border. paintComponent lets the superclass paint, then
 * paints the whole area again itself with the application context's size-11 font. A shared set of
 * colours is created once in a static block.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import zenvolio.fast.AppContext2;

public class NumberLabel extends GradientLabel2
{
    private static final long serialVersionUID = 1L;
    static Color colorBlue;
    static Color colorRed;
    static Color colorLightBlue;
    static Color colorLightRed;
    static Color colorYellow;
    Integer value;
    Integer lower;
    Integer upper;

    public NumberLabel(Integer value, Integer first, Integer second)
    {
        this.value = value;
        this.lower = first;
        this.upper = second;
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setOpaque(true);
        this.setForeground(Color.WHITE);
        this.setBorder(BorderFactory.createRaisedBevelBorder());
    }

    public void paintComponent(Graphics graphics)
    {
        super.paintComponent(graphics);
        Graphics2D graphics2D = (Graphics2D) graphics;
        graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // LCD subpixel text antialiasing is requested only when Utils reports Windows; on other
        // systems the default text hint stays.
        if (Utils.isWindowsOS())
            graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        Font font = AppContext2.getInstance().getFont(11);
        graphics2D.setFont(font);
        java.awt.FontMetrics metrics = graphics2D.getFontMetrics(font);
        graphics2D.setColor(getBackground());
        java.awt.Rectangle rectangle = new java.awt.Rectangle(0, 0, getWidth(), getHeight());
        // Fills the full component bounds over what the superclass painted, so the text is drawn
        // on a fresh raised rectangle.
        graphics2D.fill3DRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height, true);
        // The sign is dropped, so -5 and 5 both show as 5.
        String text = Integer.toString(Math.abs(this.value));
        java.awt.geom.Rectangle2D stringBounds = metrics.getStringBounds(text, graphics2D);
        // Horizontal centring: for a 40-pixel-wide label and a 12-pixel-wide string, x = (40 - 12)
        // / 2 = 14.
        int x = (int)((rectangle.getWidth() - stringBounds.getWidth()) / 2);
        // Baseline: with height 22, string height 14, ascent 11 and descent 3, y = (int)(22 - 7.0)
        // + 5 - 1 = 19, because the ascent and descent halves use integer division.
        int y = (int)(rectangle.getHeight() - stringBounds.getHeight() / 2) + metrics.getAscent() / 2 - metrics.getDescent() / 2;
        graphics2D.setColor(getForeground());
        graphics2D.drawString(text, x, y);
    }

    static
    {
        colorBlue = new Color(0, 0, 202);
        colorRed = new Color(202, 0, 0);
        colorLightBlue = new Color(0, 100, 255);
        colorLightRed = new Color(255, 70, 70);
        colorYellow = new Color(255, 255, 156);
    }
}
