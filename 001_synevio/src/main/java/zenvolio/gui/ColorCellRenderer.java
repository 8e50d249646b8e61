/*
 * Draws each Color item of a combo box as an 11-pixel square swatch with no text. It also offers
 * two helpers for colour boxes: a copy of the fixed palette, and a way to select a colour that
 * adds the colour first when the box lacks it.
 */
package zenvolio.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Shows a colour of a colour choice box as a swatch.
 */
public class ColorCellRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    /**
     * Nineteen colours: five greys from black to white, then hues, each followed by a darker shade
     * where one exists.
     */
    private static final Color[] palette = {
        Color.BLACK, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY, Color.WHITE, Color.RED, new Color(128, 0, 0),
        Color.ORANGE, Color.YELLOW, new Color(128, 128, 0), Color.GREEN, new Color(0, 128, 0), Color.CYAN,
        new Color(0, 128, 128), Color.BLUE, new Color(0, 0, 128), Color.MAGENTA, new Color(128, 0, 128), Color.PINK
    };

    public static Color[] getPaletteColors() {
        // Returns a copy, so callers can't reorder or replace entries of the shared array; Color
        // objects are immutable, so sharing them is harmless.
        return palette.clone();
    }

    /** Selects the colour in the box, adding it first when the box doesn't offer it. */
    public static void selectColor(Color color, JComboBox box) {
        for (int i = 0; i < box.getItemCount(); i++) {
            // equals compares colour values, so a new Color with the same RGB and alpha matches an
            // existing item even when it is another object.
            if (box.getItemAt(i).equals(color)) {
                box.setSelectedIndex(i);
                return;
            }
        }
        // A null colour that matched no item leaves the selection unchanged.
        if (color != null) {
            box.addItem(color);
            box.setSelectedItem(color);
        }
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // Passing an empty string as the value gives no text and also clears the icon left from
        // the previous cell, since the renderer is reused; a non-Color value therefore shows
        // blank.
        super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
        if (value instanceof Color) {
            setIcon(new ColorSquareIcon((Color) value, 11));
        }
        return this;
    }
}
