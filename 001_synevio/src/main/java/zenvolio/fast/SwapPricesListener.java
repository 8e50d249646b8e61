/*
 * ActionListener that exchanges a retracement's start and stop prices, then refreshes the target's
 * selected panel and its view so the swapped values appear.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwapPricesListener implements ActionListener
{
	SwapPricesListener( ActionTarget actionTarget, ParamsIndRetracement retracement )
	{
		this.owner = actionTarget;
		this.retracement = retracement;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		double tmpStart =  retracement.mStartPrice;
		retracement.mStartPrice = retracement.mStopPrice;
		retracement.mStopPrice = tmpStart;

		// Refreshing comes after the swap so both the panel and the view read the exchanged
		// prices.
		owner.selectedPanel.refresh();
		owner.refreshView();
	}
	
	final ActionTarget owner;
	private final ParamsIndRetracement retracement;
}
