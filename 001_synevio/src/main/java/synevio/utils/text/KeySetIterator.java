/*
 * Yields the key of each cold or hot entry through EntryIterator.
 */
package synevio.utils.text;

class KeySetIterator extends EntryIterator {
	final KeySet keys;

	KeySetIterator(KeySet keys, TieredCache owner) {
		super(owner);
		this.keys = keys;
	}

	@Override
	public Object next() {
		return this.nextEntry().getKey();
	}
}
