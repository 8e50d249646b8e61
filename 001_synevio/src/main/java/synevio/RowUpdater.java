/*
 * Runnable that tells the model's listeners that one fixed row changed; the QuotePanel reference
 * is stored but not used here.
 */
package synevio;

import javax.swing.table.AbstractTableModel;

class RowUpdater implements Runnable {
	
	final QuotePanel owner;
	private final AbstractTableModel model;
	private final int row;
	
	RowUpdater(QuotePanel q, AbstractTableModel m, int r) {
		
		this.owner = q;
		this.model = m;
		this.row = r;
		
	}
	
	@Override
	public void run() {
		model.fireTableRowsUpdated(row, row);
	}

}
