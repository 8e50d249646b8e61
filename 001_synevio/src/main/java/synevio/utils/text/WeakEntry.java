/*
 * Represents a map entry that keeps its key strongly but holds its value only through a weak
 * reference, so the value can be collected while the entry still exists, after which getValue
 * returns null. Entries link into chains through the next pointer, and getElement returns the
 * entry itself so chain code can reach it. Equality and hashing go through TieredCache's static
 * helpers, and the value can never be replaced through the entry.
 */
package synevio.utils.text;

import java.lang.ref.WeakReference;
import java.util.Map;

class WeakEntry<K, V>
        extends WeakReference<V>
        implements Map.Entry<K, V>,
                   ChainNode<WeakEntry<K, V>> {
    private final K key;
    private ChainNode<WeakEntry<K, V>> next;
    private static final String unsupportedMessage;

    public WeakEntry(K keyIn, V valueIn) {
        super(valueIn);
        this.key = keyIn;
    }

    public WeakEntry(Map.Entry<K, V> entryIn) {
        this(entryIn.getKey(), entryIn.getValue());
    }

    /**
     * In mode 0 this is true only when both the keys and the values match under
     * TieredCache.keysMatch; in any other mode only the keys are compared.
     */
    public boolean matches(Map.Entry entryIn) {
        int mode = TieredCache.mode;
        boolean result = true;
        boolean keysEqual = TieredCache.keysMatch(this.getKey(), entryIn.getKey());
        if(mode != 0) {
            return keysEqual;
        }

        if(keysEqual) {
            if(!TieredCache.keysMatch(this.getValue(), entryIn.getValue())) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public boolean equals(Object object) {
        int mode = TieredCache.mode;
        if(mode != 0) {
            return this instanceof Map.Entry;
        }

        boolean result = true;
        // The same object is equal to itself without any key or value comparison.
        if(this != object) {
            if((object instanceof Map.Entry)) {
                if(!this.matches(((Map.Entry)object))) {
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    public K getKey() {
        return this.key;
    }

    public final ChainNode<WeakEntry<K, V>> getNext() {
        return this.next;
    }

    public final WeakEntry<K, V> getElement() {
        return this;
    }

    public V getValue() {
        return this.get();
    }

    public int hashCode() {
        // Combines the key and value hashes with XOR, as the Map.Entry contract describes, with
        // both hashes computed by TieredCache.keyHashOf.
        return TieredCache.keyHashOf(this.getKey()) ^ TieredCache.keyHashOf(this.getValue());
    }

    public final void setNext(ChainNode<WeakEntry<K, V>> nextIn) {
        this.next = nextIn;
    }

    /**
     * Entries are immutable, so changing a value means replacing the whole entry in the cache.
     */
    public V setValue(V object) {
        throw new UnsupportedOperationException(WeakEntry.unsupportedMessage);
    }

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // Each character is XORed with a five-value repeating key
        while (index < chars.length) {
            chars[index] = ((char)(chars[index] ^ ((char)(index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 79 : 12) : 87) : 57) : 88))));
            ++index;
        }

        // The message is built once at class load and interned, so every throw reuses the same
        // string.
        unsupportedMessage = new String(chars).intern();
    }
}
