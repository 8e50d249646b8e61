package synevio.guiBuilder;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * Forwards the spinner's changes to the editor's hook
 *  
 */
class SpinnerChangeListener implements ChangeListener {
	final IntegerEditor owner;

	SpinnerChangeListener(IntegerEditor owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		owner.owner.attach(owner);
	}
}
