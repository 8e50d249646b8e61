/*
 * A public subclass of java.awt.Event that only passes target, id and argument to its constructor.
 */
package zenvolio.gui;

import java.awt.Event;

public class LegacyEvent extends Event {
	private static final long serialVersionUID = 1L;

	public LegacyEvent(Object target, int id, Object arg) {
		super(target, id, arg);
	}
}
