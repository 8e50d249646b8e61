/*
 * Reloads the positions frame's details model, then fires a full data-changed event so its table
 * redraws every row.
 */
package synevio;

class TableRefreshTask2 implements Runnable
{
	final AccountPositionsFrame owner;
	private TableRefreshTask2(AccountPositionsFrame owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.detailsModel.reload();
		owner.detailsModel.fireTableDataChanged();
	}

	TableRefreshTask2(AccountPositionsFrame owner, TableRefreshTask2 ignored) {
		this(owner);
	}
}
