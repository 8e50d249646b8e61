/*
 * Implements a chained hash map on one bucket array. hash spreads a key's hash code, the bucket
 * index is hash & (length - 1), and lookup, insert and removal walk that bucket's singly linked
 * chain. count holds the number of entries. modCount changes on each insert, removal and non-empty
 * clear, but not when put only replaces a value. Subclasses supply valuesIterator, and put calls
 * the entry's access and insertion hooks.
 */
package synevio;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** A hash map whose entries are chained in buckets; its views and iterators are the classes beside it. */
abstract class KeyedSource<K, V> extends AbstractMap<K, V> {
	/**
	 * The length must stay a power of two, because the index is hash & (length - 1). clear keeps
	 * the length, and put does not grow it.
	 */
	HashEntry<K, V>[] table = newTable(16);
	int count;
	int modCount;

	@SuppressWarnings("unchecked")
	private static <K, V> HashEntry<K, V>[] newTable(int size) {
		return new HashEntry[size];
	}

	/**
	 * XORs the upper 16 bits into the lower ones so they reach the bucket index. For example,
	 * hashCode 0x10000 becomes 0x10001, which lands in bucket 1 of 16 instead of bucket 0. A null
	 * key hashes to 0.
	 */
	static int hash(Object key) {
		int h = key == null ? 0 : key.hashCode();
		return h ^ (h >>> 16);
	}

	HashEntry<K, V> getEntry(Object key) {
		int hash = hash(key);
		for (HashEntry<K, V> e = table[hash & (table.length - 1)]; e != null; e = e.next) {
			// The stored hash is a cheap first filter. Identity covers a null key, and equals
			// covers the rest.
			if (e.hash == hash && (e.key == key || (key != null && key.equals(e.key))))
				return e;
		}
		return null;
	}

	@Override
	public V put(K key, V value) {
		HashEntry<K, V> e = getEntry(key);
		// An existing key keeps its node and its place in the chain. Only the value changes, so
		// count and modCount stay as they were.
		if (e != null) {
			e.afterNodeAccess(this);
			return e.setValue(value);
		}
		int hash = hash(key);
		int i = hash & (table.length - 1);
		// New nodes go at the head of their bucket's chain.
		table[i] = e = new HashEntry<K, V>(hash, key, value, table[i]);
		count++;
		modCount++;
		e.afterNodeInsertion(this);
		return null;
	}

	HashEntry<K, V> removeKey(Object key) {
		int hash = hash(key);
		int i = hash & (table.length - 1);
		HashEntry<K, V> prev = null;
		for (HashEntry<K, V> e = table[i]; e != null; prev = e, e = e.next) {
			if (e.hash == hash && (e.key == key || (key != null && key.equals(e.key)))) {
				if (prev == null)
					table[i] = e.next;
				else
					prev.next = e.next;
				count--;
				modCount++;
				return e;
			}
		}
		return null;
	}

	HashEntry<K, V> removeEntry(Object o) {
		if (!(o instanceof Map.Entry))
			return null;
		Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
		HashEntry<K, V> e = getEntry(entry.getKey());
		// Removes only when the stored node equals the given entry, so an object that is not a
		// Map.Entry, or whose value differs, removes nothing.
		return e != null && e.equals(entry) ? removeKey(entry.getKey()) : null;
	}

	@Override
	public boolean containsKey(Object key) {
		return getEntry(key) != null;
	}

	@Override
	public boolean containsValue(Object value) {
		// Scans every bucket and every chain, so the cost grows with the table length plus the
		// number of entries.
		for (HashEntry<K, V> e : table) {
			for (; e != null; e = e.next) {
				if (e.value == value || (value != null && value.equals(e.value)))
					return true;
			}
		}
		return false;
	}

	@Override
	public void clear() {
		// Clearing an empty map changes nothing, not even modCount.
		if (count > 0) {
			table = newTable(table.length);
			count = 0;
			modCount++;
		}
	}

	Iterator<Map.Entry<K, V>> entryIterator() {
		return new LinkedNodeIterator<Map.Entry<K, V>>(this) {
			@SuppressWarnings("unchecked")
			@Override
			public Map.Entry<K, V> next() {
				return nextNode();
			}
		};
	}

	Iterator<K> keyIterator() {
		return new KeyIterator(this, null);
	}

	abstract Iterator<V> valuesIterator();

	@SuppressWarnings("unchecked")
	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		// Each call builds a new view object over this map.
		return new EntrySet(this, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<K> keySet() {
		return new MapKeySet(this, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<V> values() {
		return new MapValuesView(this, null);
	}
}
