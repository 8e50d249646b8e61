/*
 * Yields each cold or hot entry itself, with EntryIterator handling traversal and removal.
 */
package synevio.utils.text;

import java.util.Map;

class EntrySetIterator extends EntryIterator {
	final EntrySet entries;

	EntrySetIterator(EntrySet entries, TieredCache owner) {
		super(owner);
		this.entries = entries;
	}

	@Override
	public Map.Entry next() {
		return this.nextEntry();
	}
}
