package synevio;

import java.util.ArrayList;
import java.util.List;

/** A view of entries that counts down, a tick of its timer a second, to its next refresh. */
abstract class Client {
	final List<Object> entries = new ArrayList<Object>();
	int countdown;

	abstract void refresh();
}
