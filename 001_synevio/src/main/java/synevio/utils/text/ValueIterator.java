/*
 * Yields the value of each cold or hot entry, using EntryIterator's traversal and removal.
 */
package synevio.utils.text;

class ValueIterator extends EntryIterator {
	final ValueCollection values;

	ValueIterator(ValueCollection values, TieredCache owner) {
		super(owner);
		this.values = values;
	}

	@Override
	public Object next() {
		return this.nextEntry().getValue();
	}
}
