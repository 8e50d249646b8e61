package synevio.autostrategy;

class TableRefresher implements Runnable
{
	final StrategyTable owner;
	
	TableRefresher(StrategyTable inOwner)
	{
		owner = inOwner;
	}

	/**
	 * Fires a data change on the table model of {@link #owner} two times, once immediately
	 * and once again after a 1-second delay.
	 */
	@Override
	public void run ()
	{
		owner.tableModel.fireTableDataChanged();
		// Delay 1 second
		try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
	    owner.tableModel.fireTableDataChanged();
	}
}
