package synevio.strategyframe;

/**
 * Task that fires a data change on the panel's table model.
 */
class ViewRefreshTask implements Runnable {
	public void run() {
		this.panel.model.fireTableDataChanged();
	}
	
	OrderTablePanel panel;
}
