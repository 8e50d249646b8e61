package synevio.utils.text;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A size-limited {@link Map} that keeps its entries in three tiers. New entries enter the cold tier; entries that
 * overflow it are demoted to the warm tier, and warm entries that are read or put again are promoted to the hot tier.
 * Entries that overflow the warm or the hot tier are removed.
 *
 * @param <K> the key type.
 * @param <V> the value type.
 * 
 */
public class TieredCache<K, V> implements Map<K, V> {
	private NodeChain<CacheEntry<K, V>> hotQueue;

	private int hotLimit, hotSize;
	
	private NodeChain<CacheEntry<K, V>> coldQueue;
	
	private int coldLimit, coldSize;
	
	private NodeChain<WeakEntry<K, V>> warmQueue;
	
	private int warmLimit, warmSize;
	
	private HashMap<K, Entry<K, V>> index;

	static int mode;

	/**
	 * @param coldLimit the most entries the cold tier keeps.
	 * @param warmLimit the most entries the warm tier keeps.
	 * @param hotLimit the most entries the hot tier keeps.
	 */
	public TieredCache(int coldLimit, int warmLimit, int hotLimit) {
		this.coldQueue = new NodeChain<CacheEntry<K, V>>();
		this.coldLimit = coldLimit;
		this.warmQueue = new NodeChain<WeakEntry<K, V>>();
		this.warmLimit = warmLimit;
		this.hotQueue = new NodeChain<CacheEntry<K, V>>();
		this.hotLimit = hotLimit;
		this.index = new HashMap<K, Entry<K, V>>();
	}

	private static boolean keysEqual(Object a, Object b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		return a.equals(b);
	}

	private static int keyHash(Object k) {
		return k == null ? 0 : k.hashCode();
	}

	@Override
	public void clear() {
		this.coldQueue.clear();
		this.coldSize = 0;
		this.warmQueue.clear();
		this.warmSize = 0;
		this.hotQueue.clear();
		this.hotSize = 0;
		this.index.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return this.index.get(key) instanceof CacheEntry;
	}

	@Override
	public boolean containsValue(Object search) {
		Iterator<Entry<K, V>> values = this.index.values().iterator();
		while (values.hasNext()) {
			Entry<K, V> element = values.next();
			if (element instanceof CacheEntry && search.equals(element.getValue())) {
				return true;
			}
		}
		return false;
	}

	private void evict() {
		while (this.coldSize > this.coldLimit) {
			CacheEntry<K, V> old = this.coldQueue.pop().getElement();
			WeakEntry<K, V> demoted = new WeakEntry<K, V>(old);
			this.index.put(old.getKey(), demoted);
			this.warmQueue.add(demoted);
			this.warmSize++;
			this.coldSize--;
		}
		while (this.warmSize > this.warmLimit) {
			WeakEntry<K, V> old = this.warmQueue.pop().getElement();
			this.index.remove(old.getKey());
			this.warmSize--;
		}
		while (this.hotSize > this.hotLimit) {
			CacheEntry<K, V> old = this.hotQueue.pop().getElement();
			this.index.remove(old.getKey());
			this.hotSize--;
		}
	}

	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		return new EntrySet(this, null);
	}

	@Override
	public V get(Object key) {
		Entry<K, V> value = this.index.get(key);
		V result = value == null ? null : value.getValue();
		// Promotes a warm entry that still has a value to the hot tier.
		if (value instanceof WeakEntry && result != null) {
			synchronized (this) {
				key = value.getKey();
				CacheEntry<K, V> v2 = new CacheEntry<K, V>(value);
				this.index.put((K) key, v2);
				this.warmQueue.remove((WeakEntry<K, V>) value);
				this.warmSize--;
				this.hotQueue.add(v2);
				this.hotSize++;
				this.evict();
			}
		}
		return result;
	}

	@Override
	public boolean isEmpty() {
		return this.size() == 0;
	}

	@Override
	public Set<K> keySet() {
		return new KeySet(this);
	}

	@Override
	public V put(K key, V value) {
		// A key already in the cold or the hot tier leaves it, so that its old value is not demoted over the new one.
		V prior = this.index.get(key) instanceof CacheEntry ? this.remove(key) : null;
		CacheEntry<K, V> v2 = new CacheEntry<K, V>(key, value);
		Entry<K, V> old = this.index.put(key, v2);
		if (old instanceof WeakEntry) {
			this.warmQueue.remove((WeakEntry<K, V>) old);
			this.warmSize--;
			CacheEntry.setFromExisting(v2, true);
			this.hotQueue.add(v2);
			this.hotSize++;
		} else {
			this.coldQueue.add(v2);
			this.coldSize++;
		}
		this.evict();
		return old == null ? prior : old.getValue();
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> values) {
		Iterator<? extends java.util.Map.Entry<? extends K, ? extends V>> entries = values.entrySet().iterator();
		while (entries.hasNext()) {
			java.util.Map.Entry<? extends K, ? extends V> anextry = entries.next();
			this.put(anextry.getKey(), anextry.getValue());
		}
	}

	@Override
	public V remove(Object key) {
		Entry<K, V> oldEntry = this.index.remove(key);
		if (oldEntry instanceof WeakEntry) {
			this.warmSize--;
			this.warmQueue.remove((WeakEntry<K, V>) oldEntry);
		} else if (oldEntry instanceof CacheEntry) {
			CacheEntry<K, V> oe = (CacheEntry<K, V>) oldEntry;
			if (CacheEntry.isFromExisting(oe)) {
				this.hotSize--;
				this.hotQueue.remove(oe);
			} else {
				this.coldSize--;
				this.coldQueue.remove(oe);
			}
		}
		return oldEntry == null ? null : oldEntry.getValue();
	}

	@Override
	public int size() {
		return this.coldSize + this.hotSize;
	}

	@Override
	public Collection<V> values() {
		return new ValueCollection(this, null);
	}

	static HashMap getIndex(TieredCache cache) {
		return cache.index;
	}

	static boolean keysMatch(Object a, Object b) {
		return keysEqual(a, b);
	}

	static int keyHashOf(Object k) {
		return keyHash(k);
	}
}
