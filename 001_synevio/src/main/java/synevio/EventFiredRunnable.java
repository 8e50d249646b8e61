package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.alerts.UserEvent;
import synevio.types.trading.SecurityDefinition;

/** Shows a fired alert event: a row in the event table and a message that plays the alert sound. */
class EventFiredRunnable implements Runnable {
	final AlertWindow owner;
	private final UserEvent event;

	EventFiredRunnable(AlertWindow owner, UserEvent event) {
		this.owner = owner;
		this.event = event;
	}

	public void run() {
		owner.eventModel.addEvent(event);
		SecurityDefinition definition = SecurityDefinitions.getDefinition(event.mExchange, event.mSymbol);
		new AlertSoundPlayer(Lorritix.client.getTranslatedEventMessage(definition, event));
	}
}
