/*
 * Passes changes of the underlying model on to a SortedTableModel. While it is unsorted, the
 * caches are cleared and the event goes through as is. While it is sorted, a header-row event
 * clears the sort keys, and any other event clears the caches and reports all data changed.
 */
package synevio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener
{
    final SortedTableModel sorter;

    TableChangeListener(SortedTableModel sorter)
    {
        this.sorter = sorter;
    }

    public void tableChanged(TableModelEvent e)
    {
        if (!sorter.isSorting()) {
            sorter.clearCaches();
            sorter.fireTableChanged(e);
            return;
        }
        // A new structure drops the sort keys; any other change re-sorts all rows.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            sorter.clearSortKeys();
            sorter.fireTableChanged(e);
            return;
        }
        sorter.clearCaches();
        sorter.fireTableDataChanged();
    }
}
