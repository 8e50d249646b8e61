/*
 * Hovering column 0 of a valid row starts editing that cell and stores the row in the owner's
 * editedRow. Every move then highlights the row under the pointer. Drags are ignored.
 */
package synevio;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TableHoverListener extends MouseMotionAdapter {
    
    final ClickableTable table;
    
    TableHoverListener(ClickableTable table) {
        this.table = table;
    }
    
    @Override
    public void mouseMoved(MouseEvent e) {
        int col = table.columnAtPoint(e.getPoint());
        int row = col == 0 ? table.rowAtPoint(e.getPoint()) : table.rowAtPoint(e.getPoint());
        if((col == 0) && (row > -1)) {
            table.editCellAt(row, col);
            ClickableTable.getOwner(table).editedRow = row;
        }
        ClickableTable.getOwner(table).highlightRow(row);
    }
    
    @Override
    public void mouseDragged(MouseEvent e) {
        
    } 
    
}
