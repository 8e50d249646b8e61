/*
 * A table renderer that unpacks wrapper values. A StyledCell supplies the text colour and text, an
 * IconHolder supplies the icon and text, and anything else goes to the default renderer. The focus
 * border is always replaced by the no-focus border.
 */
package zenvolio.gui;

import javax.swing.table.DefaultTableCellRenderer;

class StyledTableCellRenderer extends DefaultTableCellRenderer {
    @Override
    public void setValue(Object value) {
        boolean alternate = ChartLine.controlFlag;
        setBorder(noFocusBorder);
        boolean m=value instanceof StyledCell;
        if (!alternate) {
            if (m) {
                StyledCell cell = (StyledCell) value;
                setForeground(cell.foreground);
                setText(cell.value.toString());
                return;
            }
            m = value instanceof IconHolder;
        }
        if (!m) {
            super.setValue(value);
            return;
        }
        // The IconHolder path sets the icon and text directly and skips super.setValue, whose text
        // would be the holder's toString.
        IconHolder dnit = (IconHolder) value;
        setIcon(dnit.icon);
        setText(dnit.value.toString());
        if (!alternate) {
            return;
        }
        super.setValue(value);
    }
}
