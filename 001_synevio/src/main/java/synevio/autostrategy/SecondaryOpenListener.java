package synevio.autostrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles opening the strategy of the editor's row.
 */
class SecondaryOpenListener implements ActionListener
{
	final SecondaryButtonCellEditor owner;
	
	/**
	 * Creates an edit listener which opens the corresponding strategy
	 * 
	 * @param owner the {@link SecondaryButtonCellEditor} which will use this listener
	 */
	SecondaryOpenListener(SecondaryButtonCellEditor owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Invoke {@link StrategyTable#openStrategy(int)} on the value of {@link #owner}
	 * {@link SecondaryButtonCellEditor#localeKey}.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) 
	{
		SecondaryButtonCellEditor.getOwner(owner).openStrategy(owner.localeKey);
	}
}
