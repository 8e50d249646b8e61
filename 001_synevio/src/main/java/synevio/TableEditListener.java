package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableEditListener extends MouseAdapter {

	final OrderPanel owner;

	TableEditListener(OrderPanel owner0) {
		this.owner = owner0;
	}
	
	public void mousePressed(MouseEvent e) {
		((OrderCellEditor)OrderPanel.getOwner(this.owner).table.getCellEditor()) .commitEdit();
	}

}
