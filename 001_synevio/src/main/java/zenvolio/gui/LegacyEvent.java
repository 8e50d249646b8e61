package zenvolio.gui;

import java.awt.Event;

public class LegacyEvent extends Event {
	private static final long serialVersionUID = 1L;
}
