/*
 * Renders strategy cells with one shared AutoStrategyController. Each call points it at the cell's
 * StrategyEntry, refreshes its buttons and returns it, so each cell value has to be a
 * StrategyEntry.
 */
package synevio.autostrategy;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class EditorRenderer implements TableCellRenderer {
    protected AutoStrategyController controller;

    public EditorRenderer(AutoStrategyController ctrl) {
        controller = ctrl;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object value, boolean selected, boolean isFocused, int row, int col) {
        StrategyEntry handler = (StrategyEntry)value;
        controller.currentEntry = handler;
        controller.refresh();
        return controller;
    }
}
