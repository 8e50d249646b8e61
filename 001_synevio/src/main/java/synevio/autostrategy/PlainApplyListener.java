package synevio.autostrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents the listener which applies the strategy of a button's row.
 */
class PlainApplyListener implements ActionListener
{
	final PlainButtonCellEditor owner;
	
	/**
	 * Creates an edit listener which calls
	 * {@link StrategyTable#applyStrategy(int) applyStrategy}
	 * on the owner.
	 * 
	 * @param owner the {@link PlainButtonCellEditor} for the triggered strategy
	 */
	PlainApplyListener(PlainButtonCellEditor owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Handles the {@link ActionEvent} to update the strategy.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) 
	{
		PlainButtonCellEditor.getOwner(owner).applyStrategy(owner.localeKey);
	}
}
