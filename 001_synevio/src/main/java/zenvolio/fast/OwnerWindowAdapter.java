/*
 * Window listener that holds a configuration object, but every event is ignored because its
 * window-opened handler is empty and the other handlers keep WindowAdapter's empty defaults.
 */
package zenvolio.fast;

import synevio.AppConfig;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OwnerWindowAdapter extends WindowAdapter 
{
	final AppConfig owner;

	OwnerWindowAdapter(AppConfig owner) {
		this.owner = owner;
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

}
