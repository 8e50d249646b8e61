package zenvolio.gui;

import java.util.Date;

/** A date cell of a table. */
@SuppressWarnings("serial")
public class FormattedDate extends Date {
	public long getMillis() {
		return getTime();
	}
}
