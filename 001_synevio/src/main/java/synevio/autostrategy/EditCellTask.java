/*
 * Runnable that starts editing one cell of a StrategyTable and then moves keyboard focus into that
 * cell's editor component.
 */
package synevio.autostrategy;

import java.awt.Component;

class EditCellTask
    implements Runnable
{
    StrategyTable table;
    private Point2 cellPosition;

    @Override
    public void run() {
        table.grabFocus();
        // cellPosition.x is passed as the row and y as the column.
        table.editCellAt(cellPosition.x, cellPosition.y, null);
        Component editorComp = table.getEditorComponent();
        boolean suppressed = StrategyTable.suppressed;
        if (!suppressed) {
            // With no editor component the cell did not go into editing, so there is nothing to
            // focus.
            if (editorComp == null)
                return;
        }
        editorComp.requestFocus();
    }
}
