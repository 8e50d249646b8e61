/*
 * Table cell renderer for SecurityDetailFrame. A cell value that is already a
 * RefreshingNumericLabel is returned as the cell component itself, with its selected, hovered and
 * focused flags cleared, so the label ignores the table's selection and focus. Every other value
 * gets the default rendering.
 */
package synevio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ItemCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
    final SecurityDetailFrame owner;

    ItemCellRenderer(SecurityDetailFrame securityDetailFrame) {
        this.owner = securityDetailFrame;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Object cellValue = value;
        if ((GBSettings.guard == 0)) {
            if (!(cellValue instanceof RefreshingNumericLabel)) {
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }

            cellValue = value;
        }

        RefreshingNumericLabel label = (RefreshingNumericLabel)cellValue;
        label.selected = false;
        label.hovered = false;
        label.focused = false;
        return label;
    }
}
