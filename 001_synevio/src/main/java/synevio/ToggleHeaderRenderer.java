/*
 * Renders a table header cell as a label over a two-tone gradient, optionally with a small
 * checkbox, and maps the header text to one flag of ParamsSettings. A single instance serves every
 * column: getTableCellRendererComponent only sets the text and returns itself, so painting uses
 * whichever text was set last. toggleFlags and setFlags compare that text with decoded names,
 * update the matching flag and refresh the ScrollHolder table. The checked and enabled flags are
 * serialized after a version number, and reading runs init again to restore font, icon and size.
 */
package synevio;

import synevio.types.Utils;
import synevio.utils.ResourceLoader;
import zenvolio.fast.AppContext2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ToggleHeaderRenderer extends JLabel
            implements TableCellRenderer, Externalizable {

    public static final long serialVersionUID = 1L;

    /**
     * checked decides whether the checkbox is drawn; enabled decides whether it is drawn filled
     * and is the value toggleFlags flips.
     */
    public boolean checked = false;
    public boolean enabled = false;
    ImageIcon icon;

    /**
     * Set by init; while false only the border is painted.
     */
    boolean ready;

    public ToggleHeaderRenderer() {
        init();
    }

    public ToggleHeaderRenderer(boolean checked,
                                boolean enabled) {
        this.checked = checked;
        this.enabled = enabled;
        init();
    }

    /**
     * Fixes the preferred height at 16 pixels while keeping the width computed from font and text;
     * the icon is loaded by a decoded resource name.
     */
    public void init() {
        setFont(AppContext2.getInstance().getFont(0));
        icon = ResourceLoader.loadIcon(strings[0]);
        Dimension d = getPreferredSize();
        d.height = 16;
        setPreferredSize(d);
        ready = true;
        setOpaque(false);
    }

    @Override
    public void paintComponent(Graphics g) {

        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (Utils.isWindowsOS()) {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        }

        int sx = getWidth();
        int sy = getHeight();

        // Example for height 16: my is 8, the flat colour fills rows 0 to 5, and the gradient
        // starts at row 6 with height 10, reaching the bottom.
        int my = sy / 2;

        Color barColor1 = new Color(228, 228, 230);
        Color barColor2 = new Color(208, 208, 208);
        Color barColor3 = new Color(242, 243, 243);

        g.setColor(barColor1);
        g.fillRect(0, 0, sx, my - 2);

        g2.setPaint(new GradientPaint(0, my - 2, barColor2, 0, sy, barColor3, false));
        g2.fillRect(0, my - 2, sx, sy / 2 + 2);


        FontMetrics fm = g.getFontMetrics(getFont());
        Rectangle2D rect = fm.getStringBounds(getText(), g2);
        int textHeight = (int)(rect.getHeight());
        int textWidth = (int)(rect.getWidth());

        //centers vertically and horizontally
        int x, y;

        g2.setColor(Color.BLACK);

        if (checked) {
            // The 7 by 7 box starts at x 1 and sits around mid-height, e.g. rows 4 to 10 for
            // height 16.
            drawCheckBox(g, 1, sy/2 - 4, enabled);

            // The text is centred but kept at x 11 or more so it clears the checkbox; for width
            // 100 and text width 90 centring gives 5, so 11 is used.
            x = Math.max(11, (sx - textWidth)/2);
            // The baseline is the top of the centred text box plus the ascent, lifted by 2 pixels.
            y = (sy - textHeight)/2 + fm.getAscent() - 2;

            g.drawString(getText(), x, y);

            drawBorder(g, 0, 0, sx, sy);

            return;
        }

        if (ready) {
            g2.setColor(Color.black);

            x = (sx - textWidth)/2;
            y = (sy - textHeight)/2 + fm.getAscent() - 2;

            g.drawString(getText(), x, y);
            drawBorder(g, 0, 0, sx, sy);
        } else {
            drawBorder(g, 0, 0, sx, sy);
        }
    }

    /**
     * Flips enabled and copies it into the flag named by the header text. The locked case and text
     * that matches no name still fire the refresh, the latter with no flag changed. The text must
     * not be null, since equals is called on it.
     */
    public void toggleFlags(ScrollHolder scrollHolder, ParamsSettings es) {

        enabled = !enabled;

        if (getText().equals(strings[2])) {
            es.fillDefaults = enabled;
            scrollHolder.fireTableDataChanged();
            return;
        }

        if (getText().equals(strings[5])) {
            es.sorted = enabled;
            scrollHolder.fireTableDataChanged();
            return;
        }

        if (getText().equals(strings[1])) {
            es.editable = enabled;
            scrollHolder.fireTableDataChanged();
            return;
        }

        if (getText().equals(strings[3])) {
            es.compact = enabled;
            scrollHolder.fireTableDataChanged();
            return;
        }

        if (getText().equals(strings[4])) {
            es.locked = enabled;
        }

        scrollHolder.fireTableDataChanged();
    }

    /**
     * Same mapping as toggleFlags, but it uses the given value and leaves this renderer's enabled
     * flag unchanged.
     */
    public void setFlags(ScrollHolder scrollHolder,
                         ParamsSettings paramsSettings,
                         boolean enable) {
        if (getText().equals(strings[2])) {
            paramsSettings.fillDefaults = enable;
            scrollHolder.fireTableDataChanged();
            return;
        }

        if (getText().equals(strings[5])) {
            paramsSettings.sorted = enable;
            scrollHolder.fireTableDataChanged();
            return;
        }

        if (getText().equals(strings[1])) {
            paramsSettings.editable = enable;
            scrollHolder.fireTableDataChanged();
            return;
        }

        if (getText().equals(strings[3])) {
            paramsSettings.compact = enable;
            scrollHolder.fireTableDataChanged();
            return;
        }

        if (getText().equals(strings[4])) {
            paramsSettings.locked = enable;
        }

        scrollHolder.fireTableDataChanged();
    }

    /**
     * The filled state gets an inner 3-pixel square and a grey outline, the empty state only a
     * bluish outline; drawRect with size 6 covers 7 pixels. The caller's colour is restored.
     */
    protected void drawCheckBox(Graphics g, int x, int y, boolean isChecked) {
        Color oldColor = g.getColor();
        Graphics2D g2 = (Graphics2D) g;

        if (isChecked) {
            g2.setColor(new Color(127, 127, 200));
            g2.fillRect(x + 2,y + 2, 3, 3);
            g2.setColor(new Color(124, 124, 124));
            g2.drawRect(x, y, 6, 6);
        } else {
            g2.setColor(new Color(127, 127, 200));
            g2.drawRect(x, y, 6, 6);
        }

        g.setColor(oldColor);
    }

    /**
     * Draws light-grey lines along the bottom and right edges only, ignoring x and y, and restores
     * the previous colour.
     */
    protected void drawBorder(Graphics g, int x, int y, int width, int height) {
        int sx = width;
        int sy = height;

        Color oldColor = g.getColor();

        g.setColor(this.getHighlightColor());

        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(0, sy - 1, sx - 1, sy - 1);
        g.drawLine(sx - 1, 0, sx - 1, sy - 2);

        g.setColor(oldColor);
    }

    public Color getHighlightColor() {
        // Applies two brighter steps to the background colour.
        return getBackground().brighter().brighter();
    }

    /**
     * The value must be a String or null for the cast; selection, focus, row and column do not
     * affect the result.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

        setText((String) value);
        return this;
    }

    /**
     * Must read in the order writeExternal writes; the version is read but not checked.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        long ver = in.readLong();

        checked = in.readBoolean();
        enabled = in.readBoolean();

        init();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        long ver = 1;
        out.writeLong(ver);

        out.writeBoolean(checked);
        out.writeBoolean(enabled);
    }

    /**
     * Six decoded names: entry 0 is the icon resource, and entries 1 to 5 are header texts matched
     * to editable, fillDefaults, compact, locked and sorted.
     */
    private static final String[] strings;
    static {
        String[] s = new String[6];
        int i = 0;
        s[i++] = decode("");    // 0
        s[i++] = decode("");    // 1
        s[i++] = decode("");    // 2
        s[i++] = decode("");    // 3
        s[i++] = decode("");    // 4
        s[i++] = decode("");    // 5
        strings = s;
    }

    // strings are stored XOR-masked with a repeating five-step key
    private static String decode(String masked) {
        // Each character is XORed with the key chosen by its index mod 5, e.g. index 8 uses 31;
        // the routine reverses itself, and the result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
