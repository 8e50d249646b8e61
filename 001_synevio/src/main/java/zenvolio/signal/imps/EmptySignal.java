/*
 * Signal indicator built from an id alone, passing empty temp and proto names to the base.
 */
package zenvolio.signal.imps;

import zenvolio.signal.SignalIndicator;

public class EmptySignal extends SignalIndicator {
	public EmptySignal(String id) {
		super(id, "", "");
	}
}
