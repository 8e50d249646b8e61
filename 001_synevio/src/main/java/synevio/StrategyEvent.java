package synevio;

import zenvolio.fast.AppContext2;

/** Saves the settings once the options dialog has applied them. */
class StrategyEvent implements Runnable {
	final ControlPanel owner;

	StrategyEvent(ControlPanel owner) {
		this.owner = owner;
	}

	public void run() {
		AppContext2.getInstance().save();
	}
}
