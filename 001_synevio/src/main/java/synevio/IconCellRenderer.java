/*
 * Wraps another table cell renderer. The delegate builds each cell component as usual, and when
 * that component is a JLabel this class puts the text on the left and adds the owner's sort icon
 * for the column.
 */
package synevio;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class IconCellRenderer implements TableCellRenderer {
    TableCellRenderer delegate;
    final SortedTableModel owner;

    public IconCellRenderer(SortedTableModel owner, TableCellRenderer r) {
        this.owner = owner;
        this.delegate = r;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // All default formatting comes from the delegate; non-label components are returned
        // untouched.
        Component c = this.delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (Flags.guard == 0 && c instanceof JLabel) {
            JLabel l = (JLabel) c;
            // With the text on the left, the icon is drawn to the right of the text.
            l.setHorizontalTextPosition(SwingConstants.LEFT);
            // View and model column indexes differ once the user reorders columns, so the view
            // index is mapped to the model index before the sort icon is looked up.
            int modelColumn = table.convertColumnIndexToModel(column);
            l.setIcon(this.owner.getSortIcon(modelColumn, (l.getFont()).getSize()));
        }
        return c;
    }
}
