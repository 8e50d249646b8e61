/*
 * Renders a NamedColor list entry as a label that shows the matching palette entry's icon and
 * name, painted with the list's selection colors or normal colors.
 */
package zenvolio.fast;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ItemCellRenderer extends JLabel implements ListCellRenderer
{
    private static final long serialVersionUID = 1L;

    public ItemCellRenderer() {
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    @Override
    public Component getListCellRendererComponent(
        JList list,
        Object value, // value to display
        int index, // cell index
        boolean isSelected, // is the cell selected
        boolean cellHasFocus) // does the cell have focus
    {
        // The value must be a NamedColor; any other type throws ClassCastException here.
        NamedColor nc = (NamedColor) value;

        NamedColor pos = null;
        int c = 0;

        // Finds the entry in SpanColumn.colors by equals. If nothing matches, the first palette
        // entry is shown, so the palette must hold at least one entry or get(0) throws
        // IndexOutOfBoundsException.
        Iterator<NamedColor> pi = SpanColumn.colors.iterator();
        while (pi.hasNext()) {
            NamedColor npp = (NamedColor) pi.next();
            if (npp.equals(nc)) {
                pos = npp;
                break;
            }
            c++;
        }
        if (pos == null)
            pos = SpanColumn.colors.get(0);

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        setIcon(pos.style);
        setText(pos.name);

        // One label instance serves every cell, so each call must set background, foreground, icon
        // and text again.
        return this;
    }
}
