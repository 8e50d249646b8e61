package zenvolio.signal;

import zenvolio.indicator.BarState;

// Default signal value holder
public class DefaultValueHolder {

	// Shared default value
	static public BarState defaultValue = new BarState();
}
