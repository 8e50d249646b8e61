package zenvolio.fast;

import java.awt.event.ActionListener;

/** A switch that a reset turns off before its listener hears of the reset. */
class ResetTarget {
	boolean active;
	ActionListener listener;
}
