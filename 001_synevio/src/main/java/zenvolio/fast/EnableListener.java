/*
 * ActionListener that answers any action event, whatever its source, by calling
 * TradeWindow.toggleVisible(true); the AppConfig given to the constructor is held in owner.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.TradeWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EnableListener implements ActionListener
{
	final AppConfig owner;
	
	public EnableListener( AppConfig owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		TradeWindow.toggleVisible( true );
	}
}
