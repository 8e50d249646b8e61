/*
 * Iterator over a LinkedMap that returns the value of each node nextNode yields, not the node
 * itself.
 */
package synevio;

final class ValueIterator extends LinkedNodeIterator {
	final LinkedMap map;

	private ValueIterator(LinkedMap map) {
		super(map);
		this.map = map;
	}

	@Override
	public Object next() {
		return nextNode().value;
	}

	// package-visible entry to the private constructor
	ValueIterator(LinkedMap map, ValueIterator marker) {
		this(map);
	}
}
