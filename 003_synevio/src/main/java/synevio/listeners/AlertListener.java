package synevio.listeners;

import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.UserEvent;

/**
 * Receives the changes of the user's alerts and the events they fire.
 */
public interface AlertListener
{
	void alertUpdated(AlertInfo info);
	void eventFired(String account, UserEvent event);
}
