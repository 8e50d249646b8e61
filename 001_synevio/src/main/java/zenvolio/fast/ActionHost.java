package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Holds the listener that its forwarders pass actions on to. */
class ActionHost {
	ActionListener actionListener;

	static void handleAction(ActionHost host) {
		host.actionListener.actionPerformed(new ActionEvent(host, ActionEvent.ACTION_PERFORMED, null));
	}
}
