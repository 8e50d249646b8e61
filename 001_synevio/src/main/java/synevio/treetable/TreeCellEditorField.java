package synevio.treetable;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Text field of the tree-table cell editor, placed over the text of
 * the edited tree row.
 */

class TreeCellEditorField extends JTextField {

    private int offsetX;
    private int columnIndexFromEnd;
    private int rightMargin;
    private JTable table;

    void setCellBounds(int x, int index, int rightMargin, JTable table) {
        this.offsetX = x;
        this.columnIndexFromEnd = index;
        this.rightMargin = rightMargin;
        this.table = table;
        this.setComponentOrientation(table.getComponentOrientation());
    } // setCellBounds()


    @Override
    public void reshape(int x, int y, int width, int height) {
        int insetWidth;
        
        if (table.getComponentOrientation().isLeftToRight()) {
            final int offsetRightLeft = offsetX - this.getInsets().left;
	        super.reshape(x + offsetRightLeft, y, width - offsetRightLeft, height);
	        return;
        }
        else {
            insetWidth = offsetX + this.getInsets().left;
        }

        int offsetRightLeft = insetWidth;
        int startingPoint = sumPrecedingColumnWidths();

        final int w = table.getColumnModel().getColumn(this.getColumnIndex()).getWidth();
        
        super.reshape(startingPoint, y, w - (w - offsetRightLeft - rightMargin), height);        

    } // reshape()


    /**
     * Returns the column index, counting columnIndexFromEnd from the right.
     */

    private int getColumnIndex() {
        return this.table.getColumnCount() - this.columnIndexFromEnd - 1;
    } // getColumnIndex


    /**
     * Accumulates the width of all preceding columns.
     */

    private int sumPrecedingColumnWidths() {
        int sum = 0;
        int columnIndex = getColumnIndex();
        int i = 0;
        
        while (i < columnIndex) {
            sum += table.getColumnModel().getColumn(i).getWidth();
            i++;
        }

        return sum;
    } // sumPrecedingColumnWidths

} // class TreeCellEditorField
