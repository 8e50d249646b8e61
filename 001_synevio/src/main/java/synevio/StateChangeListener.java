/*
 * Calls onLayoutChange on its TradeWindow for every change event; the event itself is not read.
 */
package synevio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener
	implements ChangeListener
{
	final TradeWindow owner;

	StateChangeListener(TradeWindow tw)
	{
		owner = tw;

	}

	public void stateChanged(ChangeEvent e)
	{
		owner.onLayoutChange();
	}
}
