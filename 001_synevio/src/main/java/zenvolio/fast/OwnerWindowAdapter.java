package zenvolio.fast;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OwnerWindowAdapter extends WindowAdapter 
{
	final MainFrame owner;

	OwnerWindowAdapter(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

}
