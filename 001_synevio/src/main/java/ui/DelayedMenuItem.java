/*
 * A menu item that runs a repeat timer only while it is armed. The constructor builds the timer
 * from the owner, the interval and the owner's delay, then listens to its own state changes.
 */
package ui;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DelayedMenuItem extends JMenuItem implements ChangeListener {
	
	private static final long serialVersionUID = 1L;
	private RepeatTimer delayTimer;
	final ComboPopupScroller owner;
	
	public DelayedMenuItem(ComboPopupScroller owner, MenuIconSource icon, int interval) {
		super();
		
		this.owner = owner;
		
		setIcon(icon);
		setDisabledIcon(icon);		
		delayTimer = new RepeatTimer(owner, interval, ComboPopupScroller.delayOf(owner));
		addChangeListener(this);
	}
	
	public void setDelay(int newDelay) {
		delayTimer.setDelay(newDelay);
	}
	
	public void stateChanged(ChangeEvent e) {
		if (isArmed()){
			// Change events also fire for other model changes such as pressed or rollover, so the
			// running checks keep the timer from being restarted mid-count.
			if (!delayTimer.isRunning()){
				delayTimer.start();
			}
		} else if (!isArmed()){
			if (delayTimer.isRunning()){
				delayTimer.stop();
			}
		}
	}
	
}
