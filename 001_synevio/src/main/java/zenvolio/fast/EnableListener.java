package zenvolio.fast;

import synevio.OrderEntryFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableListener implements ActionListener
{
	final ActionController owner;
	
	EnableListener( ActionController owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		OrderEntryFrame.toggleVisible( true );
	}
}
