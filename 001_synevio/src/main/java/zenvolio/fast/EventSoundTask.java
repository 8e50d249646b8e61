/*
 * Plays an alert sound for a user event when run. Deleted events stay silent. The event's own
 * sound file wins when event sounds are enabled. Otherwise the configured default clip plays, but
 * only if default sounds are enabled.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.ListPanel;
import synevio.types.alerts.UserEvent;
import synevio.utils.ResourceLoader;

class EventSoundTask implements Runnable {
	private final UserEvent	event;
	private final String soundFile;
    final AppConfig owner;

	EventSoundTask ( AppConfig owner, UserEvent event, String soundFile ) {
		super();
        this.owner = owner;
		this.event = event;
		this.soundFile = soundFile;
	}

	@Override
	public void run () {
		if (event.mAction == UserEvent.ActionType.EVENT_DELETED)
			return;

		// Returning here keeps one event from playing both sounds.
		if (AppContext2.getInstance().eventSoundEnabled) {
			ListPanel.playSound( soundFile );
			return;
		}

		if (AppContext2.getInstance().defaultSoundEnabled)
			ResourceLoader.getAudioClip(
					AppContext2.getInstance().defaultSoundFile ).play();
	}

}
