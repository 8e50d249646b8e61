package synevio.strategyframe;

import javax.swing.table.AbstractTableModel;

/**
 * Task that fires a data change on a table model.
 */
class ModelRefreshTask implements Runnable {
	ModelRefreshTask(OrderTablePanel orderTablePanel, AbstractTableModel tableModel) {
		this.panel = orderTablePanel;
		this.tableModel = tableModel;
	}

	public void run() {
		this.tableModel.fireTableDataChanged();
	}
	
	final OrderTablePanel panel;
	private final AbstractTableModel tableModel;
}
