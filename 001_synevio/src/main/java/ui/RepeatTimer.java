package ui;

import javax.swing.Timer;

class RepeatTimer extends Timer {
	private static final long serialVersionUID = 1L;
	final CounterModel owner;
	
	public RepeatTimer(final CounterModel model, int step, int delay) {
		super(delay, new IncrementListener(model, step));
		this.owner = model;
	}
}
