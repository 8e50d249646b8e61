/*
 * Immutable map entry held in the cold and hot tiers of TieredCache, chained into a NodeChain
 * through its own next link. Equality and hash follow the Map.Entry contract, using TieredCache's
 * null-aware helpers. A flag marks entries that sit in the hot tier, which TieredCache.remove
 * reads to pick the right queue.
 */
package synevio.utils.text;

import java.util.Map;

class CacheEntry<K,V> implements Map.Entry<K, V>, ChainNode<CacheEntry<K, V>> {
	private final K key;
	
	private final V value;

	private ChainNode<CacheEntry<K, V>> link;
	
	/**
	 * True when the entry is in the hot tier rather than the cold one; TieredCache.remove uses it
	 * to choose which queue and size to reduce.
	 */
	private boolean fromExisting;
	
	private static final String setValueMessage;

	// Decodes the message text.
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 86;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 107;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		setValueMessage = new String(chars).intern();
	}

	public CacheEntry(K key, V value) {
		this.key = key;
		this.value = value;
		this.fromExisting = false;
	}

	/**
	 * Copies the key and value of another entry and marks the result as hot; TieredCache.get uses
	 * this to promote a warm entry.
	 */
	public CacheEntry(Map.Entry<K, V> value) {
		this(value.getKey(), value.getValue());
		this.fromExisting = true;
	}

	/**
	 * Key and value are each compared with null-aware equality, so two null keys match.
	 */
	public boolean matches(Map.Entry other) {
		return TieredCache.keysMatch(this.getKey(), other.getKey()) &&
				TieredCache.keysMatch(this.getValue(), other.getValue());
	}

	@Override
	public boolean equals(Object other) {
		if(this == other) {
			return true;
		} else if(other instanceof Map.Entry) {
			return matches((Map.Entry)other);
		} else {
			return false;
		}
	}

	@Override
	public final K getKey() {
		return this.key;
	}

	@Override
	public final ChainNode<CacheEntry<K, V>> getNext() {
		return this.link;
	}

	@Override
	public final CacheEntry<K, V> getElement() {
		return this;
	}

	@Override
	public final V getValue() {
		return this.value;
	}

	/**
	 * XOR of the key and value hashes, with null counting as 0, so equal entries hash alike across
	 * Map implementations.
	 */
	@Override
	public int hashCode() {
		return TieredCache.keyHashOf(getKey()) ^ TieredCache.keyHashOf(getValue()); 
	}

	@Override
	public final void setNext(ChainNode<CacheEntry<K, V>> next) {
		this.link = next;
	}

	/**
	 * Entries are immutable, so this always throws.
	 */
	@Override
	public final V setValue(V value) {
		throw new UnsupportedOperationException(setValueMessage);
	}
	
	static void setFromExisting(CacheEntry c, boolean fromExisting) {
		c.fromExisting = fromExisting;
	}

	static boolean isFromExisting(CacheEntry c) {
		return c.fromExisting;
	}
}
