package synevio;

import javax.swing.table.AbstractTableModel;

class ComboList implements Runnable {
	final AccountController owner;
	private final AbstractTableModel model;

	ComboList(AccountController theirOwner, AbstractTableModel  tM ) {
		owner = theirOwner;
		model = tM;
	}

	@Override
	public void run() {
		model.fireTableDataChanged();
	}
}
