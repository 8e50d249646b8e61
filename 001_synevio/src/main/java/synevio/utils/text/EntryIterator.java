package synevio.utils.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

abstract class EntryIterator<E> implements Iterator<E> {
	final TieredCache owner;
	
	private final Iterator backing;
	
	private Map.Entry next;

	private Map.Entry last;

	protected EntryIterator(TieredCache owner) {
		this.owner = owner;
		// A copy of the index, so that remove can take entries out of the cache while this iterates.
		this.backing = new ArrayList(TieredCache.getIndex(owner).values()).iterator();
	}

	@Override
	public boolean hasNext() {
		// Skips the entries of the warm tier.
		while (this.next == null && this.backing.hasNext()) {
			Map.Entry entry = (Map.Entry) this.backing.next();
			if (entry instanceof CacheEntry) {
				this.next = entry;
			}
		}
		return this.next != null;
	}

	protected Map.Entry nextEntry() {
		if (this.hasNext()) {
			Map.Entry result = this.next;
			this.next = null;
			this.last = result;
			return result;
		} else {
			throw new NoSuchElementException();
		}
	}

	@Override
	public void remove() {
		try {
			this.owner.remove(this.last.getKey());
			this.last = null;
		} catch (NullPointerException pointerException) {
			throw new IllegalStateException();
		}
	}
}
