package synevio.utils.text;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

abstract class EntryIterator<E> implements Iterator<E> {
	final TieredCache owner;
	
	private final Iterator backing;
	
	private Map.Entry next;

	protected EntryIterator(TieredCache owner) {
		this.owner = owner;
		this.backing = TieredCache.getIndex(owner).values().iterator();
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
			return result;
		} else {
			throw new NoSuchElementException();
		}
	}

	@Override
	public void remove() {
		try {
			this.owner.remove(this.next.getKey());
		} catch (NullPointerException pointerException) {
			throw new IllegalStateException();
		}
	}
}
