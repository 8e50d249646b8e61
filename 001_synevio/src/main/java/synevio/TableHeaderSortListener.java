/*
 * Turns clicks on a table header into sort keys of a SortedTableModel. The click's x position is
 * mapped to a view column and then to its model column, and that column gets the next sort order.
 */
package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class TableHeaderSortListener extends MouseAdapter
{
    final SortedTableModel sorter;

    TableHeaderSortListener(SortedTableModel sorter)
    {
        this.sorter = sorter;
    }

    public void mouseClicked(MouseEvent e)
    {
        JTableHeader header = (JTableHeader) e.getSource();
        TableColumnModel columnModel = header.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        if (viewColumn == -1)
            return;
        int column = columnModel.getColumn(viewColumn).getModelIndex();
        if (column == -1)
            return;
        // Cycles the column through ascending, descending and unsorted (backwards with Shift);
        // without Ctrl the other columns' sort keys are dropped first.
        int order = sorter.getSortOrder(column);
        if (!e.isControlDown())
            sorter.clearSortKeys();
        order = order + (e.isShiftDown() ? -1 : 1);
        // Wraps the stepped value back into -1..1. A plain click on order 1 gives 2, and (2+4)%3-1
        // = -1. Shift on order -1 gives -2, and (-2+4)%3-1 = 1.
        order = (order + 4) % 3 - 1;
        sorter.setSortKey(column, order);
    }
}
