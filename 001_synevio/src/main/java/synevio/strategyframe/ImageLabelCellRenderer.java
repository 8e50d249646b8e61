/*
 * Draws header cells as centred text that takes its colours and font from the table's header and
 * its border from the look and feel.
 */
package synevio.strategyframe;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/** The header cells of a strategy table: the column's name, centred, in the header's look. */
class ImageLabelCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    ImageLabelCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // With no table or header, the colours and font set by the previous call stay in place.
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        // One renderer instance serves every cell, so the border and text are set again on each
        // call.
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // A null value is shown as an empty cell.
        setText(value == null ? "" : value.toString());
        return this;
    }
}
