/*
 * Runnable that tells the held table model's listeners that all of its data may have changed.
 */
package synevio;

import javax.swing.table.AbstractTableModel;

class ComboList implements Runnable {
	final QuotePanel owner;
	private final AbstractTableModel model;

	ComboList(QuotePanel theirOwner, AbstractTableModel  tM ) {
		owner = theirOwner;
		model = tM;
	}

	@Override
	public void run() {
		model.fireTableDataChanged();
	}
}
