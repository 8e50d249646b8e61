package synevio;

class TableRefreshTask2 implements Runnable
{
	final ParamsEditor owner;
	private TableRefreshTask2(ParamsEditor owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.detailsModel.reload();
		owner.detailsModel.fireTableDataChanged();
	}

	TableRefreshTask2(ParamsEditor owner, TableRefreshTask2 ignored) {
		this(owner);
	}
}
