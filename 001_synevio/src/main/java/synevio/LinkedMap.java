package synevio;

import java.util.Iterator;

/** The linked hash map: a KeyedSource whose values a ValueIterator walks. */
class LinkedMap<K, V> extends KeyedSource<K, V> {
	@SuppressWarnings("unchecked")
	@Override
	Iterator<V> valuesIterator() {
		return new ValueIterator(this, null);
	}
}
