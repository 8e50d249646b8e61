/*
 * Passes each action event unchanged to submit on the SymbolLookupDialog given at construction.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	final SymbolLookupDialog target;
	
	ForwardingActionListener(final SymbolLookupDialog dialog) { 
		target = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) { target.submit(actionEvent); }
}
