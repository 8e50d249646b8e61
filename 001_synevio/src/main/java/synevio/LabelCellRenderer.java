/*
 * Table cell renderer that lets a model store ready-made JLabel values, returning such a label
 * itself as the cell component so it is painted as configured.
 */
package synevio;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class LabelCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    final PositionsFrame owner;

    LabelCellRenderer(PositionsFrame owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
        // Any other value, including null, goes to the default renderer with its usual selection
        // and focus styling.
        return value instanceof JLabel ? (JLabel) value
            : super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
    }
}
