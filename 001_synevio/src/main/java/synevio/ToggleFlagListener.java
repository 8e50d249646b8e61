/*
 * Copies the checkbox's item state into the shared AppContext2.quoteToggle flag.
 */
package synevio;

import zenvolio.fast.AppContext2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleFlagListener implements ItemListener {
	final QuotePanel panel;

	ToggleFlagListener(QuotePanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent arg0) {
		AppContext2 ctx = AppContext2.getInstance();

		int stateChange = arg0.getStateChange();
		if (AppState.guard == 0)
			stateChange = (stateChange == ItemEvent.SELECTED) ? 1
					: 0;

		// The flag is taken from the low bit: with guard 0, SELECTED is first mapped to 1.
		// Otherwise the raw codes apply, so SELECTED (1) sets the flag and DESELECTED (2) clears
		// it.
		ctx.quoteToggle = (stateChange & 1) != 0;
	}
}
