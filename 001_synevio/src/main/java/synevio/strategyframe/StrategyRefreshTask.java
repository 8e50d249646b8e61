/*
 * Runnable that starts a refresh on the owner's context and then resets the rows of each of its
 * panels, printing any exception instead of passing it on.
 */
package synevio.strategyframe;

class StrategyRefreshTask implements Runnable 
{
	final ResetAccountListener owner;

	StrategyRefreshTask(ResetAccountListener context) 
	{
		this.owner = context;
	}

	public void run() 
	{
		try
		{
			ResetAccountListener.getContext(owner).beginRefresh();
			for (StrategyPanel panel : ResetAccountListener.getContext(owner).panels)
			{
				panel.resetRows();
			}
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}
	}
}
