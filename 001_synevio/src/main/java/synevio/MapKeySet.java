/*
 * Live set view of the keys of a KeyedSource. Iteration, size, lookup, removal and clearing all go
 * straight to the source, so changes made through either side show in the other.
 */
package synevio;

import java.util.AbstractSet;
import java.util.Iterator;

final class MapKeySet extends AbstractSet {

	final KeyedSource map;

	private MapKeySet(KeyedSource map0) { this.map = map0; }
	
	public Iterator iterator() {
		return this.map.keyIterator();
	}

	public int size() { return this.map.count; }
	
	public boolean contains(Object key) { return this.map.containsKey(key); }

	public boolean remove(Object key) {
		return this.map.removeKey(key) != null;
	}

	public void clear() {
		this.map.clear();
	}

	// Gives KeyedSource access to the private constructor
	MapKeySet(KeyedSource map0, MapKeySet accessTag) { this(map0); }
	
}
