/*
 * Wraps another icon and paints a small filled triangle to its right, reporting the wrapped icon's
 * height and its width plus arrowWidth. The constructor reads the disabled and highlight colours
 * from UIManager, using the keys that the static initializer stores in colorKeys. paintIcon draws
 * the wrapped icon first and then calls paintArrow, always with a downward arrow of size 4 in the
 * enabled colour, placed at the icon's vertical middle. paintArrow moves the Graphics origin,
 * draws the triangle one line at a time, then puts the origin and colour back.
 */
package zenvolio.fast;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

public class ArrowIcon implements Icon {
    /**
     * Filled once by the static initializer with three interned UIManager keys: index 0 gives the
     * disabled colour, index 1 the highlight colour and index 2 the base colour.
     */
    private static final String[] colorKeys;
    Icon icon;
    /**
     * Horizontal space reserved for the arrow; getIconWidth adds it to the wrapped icon's width,
     * and paintIcon uses half of it to centre the arrow.
     */
    public int arrowWidth;
    private Color baseColor;
    private Color disabledColor;
    private Color enabledColor;
    private Color highlightColor;
    private int xOffset;
    private int yOffset;

    public ArrowIcon(Icon icon) {
        this(icon, 0, 0);
    }

    public ArrowIcon(Icon icon, int xOffset, int yOffset) {
        this.icon = icon;
        this.arrowWidth = 12;
        this.baseColor = UIManager.getColor(colorKeys[2]);
        this.disabledColor = UIManager.getColor(colorKeys[0]);
        this.enabledColor = Color.BLACK;
        this.highlightColor = UIManager.getColor(colorKeys[1]);
        // The fixed 2-pixel gap keeps the arrow away from the wrapped icon's right edge.
        this.xOffset = 2 + xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public int getIconHeight() {
        return this.icon.getIconHeight();
    }

    @Override
    public int getIconWidth() {
        return this.icon.getIconWidth() + this.arrowWidth;
    }

    @Override
    public void paintIcon(Component component, Graphics graphics, int x, int y) {
        this.icon.paintIcon(component, graphics, x, y);
        // With a 16-pixel-wide icon and zero offsets, the arrow's origin lands at x + 2 + 16 + 6 -
        // 3 = x + 21.
        this.paintArrow(graphics, x + this.xOffset + this.icon.getIconWidth() + this.arrowWidth / 2 - 3, y + this.yOffset + this.icon.getIconHeight() / 2, 4, 5, true);
    }

    /**
     * Drawing happens relative to a moved origin, so each line uses small local coordinates;
     * direction values other than 1, 3, 5 and 7 draw nothing.
     */
    public void paintArrow(Graphics graphics, int x, int y, int size, int direction, boolean enabled) {
        Color oldColor = graphics.getColor();
        int line = 0;
        // Sizes below 3 are raised to 3, so mid is never negative (3 / 2 - 1 = 0).
        size = Math.max(size, 3);
        int mid = size / 2 - 1;
        graphics.translate(x, y);
        if (enabled) {
            graphics.setColor(this.enabledColor);
        } else {
            graphics.setColor(this.disabledColor);
        }

        switch (direction) {
            case 1:
                // pointing up
                for (line = 0; line < size; line++) {
                    graphics.drawLine(mid - line, line, mid + line, line);
                }
                if (!enabled) {
                    graphics.setColor(this.highlightColor);
                    graphics.drawLine(mid - line + 2, line, mid + line, line);
                }
                break;
            case 3:
                // pointing right; a disabled arrow gets a highlight copy shifted by one pixel first
                if (!enabled) {
                    graphics.translate(1, 1);
                    graphics.setColor(this.highlightColor);
                    for (int half = size - 1; half >= 0; half--) {
                        graphics.drawLine(line, mid - half, line, mid + half);
                        line++;
                    }
                    graphics.translate(-1, -1);
                    graphics.setColor(this.disabledColor);
                }
                line = 0;
                // Each column is one pixel shorter at both ends than the one before, so the arrow
                // narrows to a single-pixel tip at column size - 1.
                for (int half = size - 1; half >= 0; half--) {
                    graphics.drawLine(line, mid - half, line, mid + half);
                    line++;
                }
                break;
            case 5:
                // pointing down; a disabled arrow gets a highlight copy shifted by one pixel first
                if (!enabled) {
                    graphics.translate(1, 1);
                    graphics.setColor(this.highlightColor);
                    for (int half = size - 1; half >= 0; half--) {
                        graphics.drawLine(mid - half, line, mid + half, line);
                        line++;
                    }
                    graphics.translate(-1, -1);
                    graphics.setColor(this.disabledColor);
                }
                line = 0;
                // For size 4, mid is 1 and the rows span -2..4, -1..3, 0..2 and 1..1, which gives
                // a 7-pixel top narrowing to a tip four rows down.
                for (int half = size - 1; half >= 0; half--) {
                    graphics.drawLine(mid - half, line, mid + half, line);
                    line++;
                }
                break;
            case 7:
                // pointing left
                for (line = 0; line < size; line++) {
                    graphics.drawLine(line, mid - line, line, mid + line);
                }
                if (!enabled) {
                    graphics.setColor(this.highlightColor);
                    graphics.drawLine(line, mid - line + 2, line, mid + line);
                }
                break;
            default:
                break;
        }

        // The origin shift and colour are undone so the caller's Graphics is left as it was found.
        graphics.translate(-x, -y);
        graphics.setColor(oldColor);
    }

    // decodes the XOR-obfuscated UIManager color keys
    static {
        // Each key is built by XOR-ing its characters against a repeating five-character mask, and
        // all three are interned before being published to colorKeys.
        String[] strings = new String[3];
        int i = 0;
        String string = "";
        while(true) {
            char[] chars = string.toCharArray();
            int j = 0;
            while (j < chars.length) {
                chars[j] = (char) (chars[j] ^ "Cm\u001f\u0015\u001b".charAt(j % 5));
                j++;
            }
            strings[i] = (new String(chars)).intern();
            i++;
            if(i == 3){
                colorKeys = strings;
                break;
            } else {
                string = "";
            }
        }

    }
}
