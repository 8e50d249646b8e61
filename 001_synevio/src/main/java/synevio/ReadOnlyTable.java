/*
 * JTable built from row data and column names whose cells all report non-editable, keeping a
 * reference to its OptionChainFrame.
 */
package synevio;

import javax.swing.JTable;

public class ReadOnlyTable extends JTable {
    final OptionChainFrame owner;

    ReadOnlyTable(OptionChainFrame frame, Object[][] data, String[] columns) {
        super(data, columns);
        owner = frame;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
