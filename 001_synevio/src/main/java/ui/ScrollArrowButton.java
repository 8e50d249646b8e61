/*
 * Replaces the Metal scroll button's look with shared arrow painters: the static initializer
 * builds one painter per direction, and each button picks one by its direction. Painting sets
 * quality hints, adds LCD text antialiasing when Utils.isWindowsOS() is true, and passes the
 * painter the button's size and a state index from its ButtonStateResolver.
 */
package ui;

import synevio.types.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.plaf.metal.MetalScrollButton;

public class ScrollArrowButton extends MetalScrollButton
{
    /**
     * The painters are static, so all buttons facing one direction share a single instance.
     */
    private static ArrowPainter upIcon;
    private static ArrowPainter downIcon;
    private static ArrowPainter rightIcon;
    private static ArrowPainter leftIcon;
    private ArrowPainter icon;
    private ButtonStateResolver colors = new ButtonStateResolver();
    private static final String[] strings;

    static
    {
        // Each string is XORed character by character with a key that cycles through five values
        // by position, then interned; the results are passed to the four painters built below.
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[4];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 50;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        upIcon = new ArrowPainter(strings[1], 4, 0);
        downIcon = new ArrowPainter(strings[3], 4, 0);
        rightIcon = new ArrowPainter(strings[2], 4, 0);
        leftIcon = new ArrowPainter(strings[0], 4, 0);
    }

    public ScrollArrowButton(int direction, int width, boolean freeStanding)
    {
        super(direction, width, freeStanding);
        this.setBorder(null);
        this.setRolloverEnabled(true);
        this.setMargin(new Insets(0, 0, 0, 0));
        this.setBorder(null);
        // The resolver is tied to this button and later supplies the state index used in paint.
        this.colors.setButton(this);
        // Direction values follow SwingConstants: 1 NORTH, 3 EAST, 5 SOUTH, 7 WEST.
        switch (direction) {
            case 1:
                this.icon = upIcon;
                break;
            case 3:
                this.icon = rightIcon;
                break;
            case 5:
                this.icon = downIcon;
                break;
            case 7:
                this.icon = leftIcon;
                break;
            default:
                break;
        }
    }

    @Override
    public void paint(Graphics graphics)
    {
        Graphics2D graphics2D = (Graphics2D) graphics;
        graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (Utils.isWindowsOS()) {
            graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        }
        this.icon.paint(graphics, this.colors.getStateIndex(), this.getWidth(), this.getHeight());
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Every direction reports the up painter's size.
        return new Dimension(upIcon.getWidth(), upIcon.getHeight());
    }

    public static ArrowPainter getUpIcon()
    {
        return upIcon;
    }
}
