/*
 * Runnable that fires a full data-changed event on the model from the GridTable's getModel2. The
 * TradeWindow reference is stored but not used.
 */
package synevio;

class TableRefreshTask3 implements Runnable
{
	final TradeWindow owner;
	private final GridTable model;

	TableRefreshTask3(TradeWindow orderEntryFrame, GridTable gridTable2)
	{
		this.owner = orderEntryFrame;
		this.model = gridTable2;
	}

	@Override
	public void run()
	{
		model.getModel2().fireTableDataChanged();
	}

}
