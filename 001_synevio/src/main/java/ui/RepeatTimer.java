/*
 * A Swing timer that ticks every delay milliseconds, with an IncrementListener given the scroller
 * and step.
 */
package ui;

import javax.swing.Timer;

class RepeatTimer extends Timer {
	private static final long serialVersionUID = 1L;
	final ComboPopupScroller owner;
	
	public RepeatTimer(final ComboPopupScroller model, int step, int delay) {
		super(delay, new IncrementListener(model, step));
		this.owner = model;
	}
}
