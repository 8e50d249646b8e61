/*
 * Forwards every change event from a StrategySpinnerComponent to its owner's attach method,
 * passing the component itself.
 */
package synevio.guiBuilder;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ComboChangeForwarder implements ChangeListener {
	final StrategySpinnerComponent owner;

	ComboChangeForwarder(StrategySpinnerComponent owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		owner.owner.attach(owner);
	}
}
