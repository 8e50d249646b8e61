package synevio.autostrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents the listener used by the button of a ButtonCellEditor.
 */
class ButtonApplyListener implements ActionListener
{
	final ButtonCellEditor owner;
	
	/**
	 * Creates a listener for the button of the given editor.
	 * 
	 * @param owner the {@link ButtonCellEditor} which will use this listener
	 */
	ButtonApplyListener(ButtonCellEditor owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Forwards the row of {@link #owner} to the table model of the {@link StrategyTable}
	 * returned by {@link ButtonCellEditor#getOwner(ButtonCellEditor) getOwner}.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) 
	{
		ButtonCellEditor.getOwner(owner).tableModel.buttonPressed(owner.localeKey);
	}
}
