/*
 * Keeps the main window's highlighted tree row in step with the model's selected path. On each
 * timer action it compares the model's path with the stored path and row, updates them, and fires
 * table change events for every row whose look changed. Expanding or collapsing the tree moves
 * rows, so those events only recompute the stored row number for the current path. While the same
 * path stays selected, a counter in the owner cycles to drive blinking.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

class TreeSelectionHandler implements ActionListener, TreeExpansionListener
{
    final MainWindow owner;

    TreeSelectionHandler(MainWindow owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        // When the model is not busy, the timer stops and the highlight is cleared; the old row is
        // repainted before the row resets to -1.
        if (!this.owner.model.isBusy())
        {
            this.owner.timer.stop();
            if (this.owner.selectedRow != -1)
                fireRowChanged(this.owner.selectedRow);
            this.owner.selectedRow = -1;
            this.owner.selectedPath = null;
            this.owner.updateStatus();
            return;
        }
        TreePath newPath = this.owner.model.getSelectedPath();
        if (newPath == null)
        {
            if (this.owner.selectedRow != -1)
                fireRowChanged(this.owner.selectedRow);
            this.owner.selectedRow = -1;
            this.owner.selectedPath = null;
            this.owner.updateStatus();
            return;
        }
        int newRow = this.owner.treeView.getTree().getRowForPath(newPath);
        if (newPath.equals(this.owner.selectedPath))
        {
            // Same path still selected: the counter steps through 0 to 7 and wraps, so 7 becomes
            // 0, and the row repaints on each tick.
            this.owner.blinkCounter = (this.owner.blinkCounter + 1) % 8;
            // The row can differ from the stored one after the tree has changed, so the old row is
            // repainted as well.
            if (newRow != this.owner.selectedRow)
            {
                final int previousRow = this.owner.selectedRow;
                this.owner.selectedRow = newRow;
                fireRowChanged(previousRow);
            }
            fireRowChanged(this.owner.selectedRow);
            this.owner.updateStatus();
            return;
        }
        final int oldRow = this.owner.selectedRow;
        // A new path restarts the blink at 0.
        this.owner.blinkCounter = 0;
        this.owner.selectedRow = newRow;
        this.owner.selectedPath = newPath;
        if (oldRow != this.owner.selectedRow)
            fireRowChanged(oldRow);
        fireRowChanged(this.owner.selectedRow);
        this.owner.updateStatus();
    }

    protected void fireRowChanged(int row)
    {
        if (row != -1)
        {
            final javax.swing.table.AbstractTableModel model = (javax.swing.table.AbstractTableModel)owner.treeView.getModel();
            // The event covers rows row through row in column 1 only, so just that cell is
            // refreshed.
            model.fireTableChanged(new javax.swing.event.TableModelEvent(model, row, row, 1));
        }
    }

    public void treeExpanded(TreeExpansionEvent event)
    {
        syncSelection();
    }

    public void treeCollapsed(TreeExpansionEvent event)
    {
        syncSelection();
    }

    protected void syncSelection()
    {
        this.owner.selectedPath = this.owner.model.getSelectedPath();
        if (this.owner.selectedPath == null)
            return;
        // getRowForPath returns -1 when the path is hidden inside a collapsed branch, and
        // fireRowChanged skips that value.
        this.owner.selectedRow = this.owner.treeView.getTree().getRowForPath(this.owner.selectedPath);
    }
}
