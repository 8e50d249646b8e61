/*
 * Ends the current edit in the owner's balance table on any mouse press, through its
 * PositionCellEditor.
 */
package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableEditListener extends MouseAdapter {

	final GradientPanel2 owner;

	TableEditListener(GradientPanel2 owner0) {
		this.owner = owner0;
	}
	
	public void mousePressed(MouseEvent e) {
		((PositionCellEditor)GradientPanel2.getOwner(this.owner).balanceTable.getCellEditor()) .stopCellEditing();
	}

}
