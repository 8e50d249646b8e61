/*
 * Column model that keeps columns ordered by header text: each added column is appended, then
 * moved to the first position whose header is not smaller.
 */
package synevio;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

class SortedColumnModel extends DefaultTableColumnModel
{
    public void addColumn(TableColumn tc)
    {
        super.addColumn(tc);
        // Example: with headers B and D, adding C with model index 2 finds index 1, so it moves
        // from 2 to 1.
        int newIndex = findInsertIndex(tc);
        // This assumes the model index equals the column's position after appending.
        if (newIndex != tc.getModelIndex())
            moveColumn(tc.getModelIndex(), newIndex);
    }

    protected int findInsertIndex(TableColumn tc)
    {
        int columnCount = getColumnCount();
        String identifier = tc.getHeaderValue().toString();
        for (int n = 0; n < columnCount; ++n)
        {
            if (identifier.compareTo(
                getColumn(n).getHeaderValue().toString()) > 0)
                continue;
            return n;
        }
        return columnCount;
    }
}
