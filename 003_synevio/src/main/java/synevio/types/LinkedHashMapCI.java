/*
 * Implements Map<String, T> over a LinkedHashMap keyed by StringCI and keeps insertion order. Each
 * String key is wrapped with StringCI.newCIS, so StringCI decides key equality. get, containsKey
 * and remove wrap the key in a temporary StringCI that goes to StringCI.oldCIS afterwards, while
 * put keeps its wrapper. entrySet and keySet hand out live views whose iterators unwrap each
 * StringCI to its s field, and the ...CI methods let callers that hold StringCI keys use the
 * backing map directly. toString joins the entries with two separators that unscramble produces
 * once, when the class loads.
 */
package synevio.types;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LinkedHashMapCI<T> implements Map<String, T>
{
    // fields
    LinkedHashMap<StringCI, T> map;
    /**
     * Filled once during class initialization, before any instance exists; toString puts
     * strings[0] between entries and strings[1] between each key and its value.
     */
    private static final String[] strings = { unscramble(""), unscramble("") };
    
    // strings are stored XOR-scrambled with a repeating five-value key
    private static String unscramble(String s)
    {
        // toCharArray returns a copy, so the argument is untouched; XOR with the same value twice
        // restores a char, so this one routine both scrambles and unscrambles.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five positions: index 7 gives 7 % 5 = 2, so it is XORed with
            // the case 2 value, the same as index 2.
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 60;
                    break;
            }
            // The XOR of two chars fits in 16 bits, so the cast loses nothing.
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal results share one String instance.
        return new String(chars).intern();
    }
    
    // constructors
    public LinkedHashMapCI()
    {
        this.map = new LinkedHashMap<StringCI, T>();
    }
    
    public LinkedHashMapCI(int size)
    {
        // size is the initial capacity of the backing map; a negative value makes LinkedHashMap
        // throw IllegalArgumentException.
        this.map = new LinkedHashMap<StringCI, T>(size);
    }
    
    public LinkedHashMapCI(LinkedHashMapCI<T> m)
    {
        // Copies the mappings, after which the two maps change independently and share only the
        // StringCI key objects.
        this.map = new LinkedHashMap<StringCI, T>(m.map);
    }
    
    // instance methods
    public void clear()
    {
        this.map.clear();
    }
    
    public boolean containsKey(Object key)
    {
        // Matches any object by its toString form, and a null key throws NullPointerException; the
        // finally block releases the temporary wrapper on both return and throw.
        StringCI ci = StringCI.newCIS(key.toString());
        try {
            return this.map.containsKey(ci);
        } finally {
            StringCI.oldCIS(ci);
        }
    }
    
    public boolean containsValue(Object value)
    {
        return this.map.containsValue(value);
    }
    
    public Set<Map.Entry<String, T>> entrySet()
    {
        return new EntrySet<T>(this);
    }
    
    public Set<Map.Entry<StringCI, T>> entrySetCI()
    {
        return this.map.entrySet();
    }
    
    public T get(Object key)
    {
        StringCI ci = StringCI.newCIS(key.toString());
        try {
            return this.map.get(ci);
        } finally {
            StringCI.oldCIS(ci);
        }
    }
    
    public T getCI(StringCI key)
    {
        // Uses the caller's StringCI as is and never passes it to oldCIS.
        return this.map.get(key);
    }

    public boolean isEmpty()
    {
        return this.map.isEmpty();
    }

    public Set<String> keySet()
    {
        return new KeySet<T>(this);
    }
    
    public Set<StringCI> keySetCI()
    {
        return this.map.keySet();
    }
    
    public T put(String key, T value)
    {
        // No oldCIS here: for a new key the backing map keeps this wrapper; for an existing key
        // LinkedHashMap keeps the old key object and its position and swaps only the value.
        StringCI ci = StringCI.newCIS(key);
        return this.map.put(ci, value);
    }
    
    public T putCI(StringCI key, T value)
    {
        return this.map.put(key, value);
    }
    
    public void putAll(Map<? extends String, ? extends T> m)
    {
        for (Map.Entry<? extends String, ? extends T> entry: m.entrySet()) {
            // Goes through put, so keys that StringCI treats as equal merge and the last value
            // wins.
            put(entry.getKey(), entry.getValue());
        }
    }
    
    public T remove(Object key)
    {
        StringCI ci = StringCI.newCIS(key.toString());
        try {
            return this.map.remove(ci);
        } finally {
            StringCI.oldCIS(ci);
        }
    }
    
    public T removeCI(StringCI key)
    {
        // Counterpart to getCI and putCI for callers that already hold a StringCI; it returns the
        // removed value, or null if there was none.
        return this.map.remove(key);
    }
    
    public int size()
    {
        return this.map.size();
    }
    
    public Collection<T> values()
    {
        return this.map.values();
    }
    
    public String toString()
    {
        // The capacity of 100 only sizes the first buffer; longer output grows it.
        StringBuffer sb = new StringBuffer(100);
        boolean notFirst = false;
        // Iterates the adapted entry view, so keys print as their s string; with k1→v1 added
        // before k2→v2 the output is k1, strings[1], v1, strings[0], k2, strings[1], v2, and an
        // empty map gives a zero-length result.
        for (Map.Entry<String, T> entry: this.entrySet()) {
            // notFirst puts strings[0] before every entry except the first, so no separator leads
            // or trails.
            if (notFirst)
                sb.append(strings[0]);
            else
                notFirst = true;
            sb.append("");
            sb.append(entry.getKey());
            sb.append(strings[1]);
            // StringBuffer.append(Object) goes through String.valueOf, so a null value prints as
            // null.
            sb.append(entry.getValue());
            sb.append("");
        }
        return sb.toString();
    }
    
    private static class Entry <V> implements java.util.Map.Entry<String, V>
    {
        java.util.Map.Entry<StringCI, V> entry;
        
        public Entry(java.util.Map.Entry<StringCI, V> e)
        {
            this.entry = e;
        }
        
        public String getKey()
        {
            return this.entry.getKey().s;
        }
        
        public V getValue()
        {
            return this.entry.getValue();
        }
        
        public V setValue(V value)
        {
            // Writes through to the backing entry, which changes the map's value for this key.
            return this.entry.setValue(value);
        }
    }
    
    private static class EntryIterator <V> implements Iterator<Map.Entry<String, V>>
    {
        EntrySet<V> entries;
        
        Iterator<Map.Entry<StringCI, V>> delegate;
        
        public EntryIterator(EntrySet<V> e)
        {
            this.entries = e;
            delegate = this.entries.map.entrySetCI().iterator();
        }
        
        public boolean hasNext()
        {
            return delegate.hasNext();
        }
        
        public Map.Entry<String, V> next()
        {
            // Creates a new adapter for each element over the live backing entry.
            return new LinkedHashMapCI.Entry<V>(delegate.next());
        }
        
        public void remove()
        {
            // Deletes through the backing iterator, so iteration can continue without a
            // ConcurrentModificationException.
            delegate.remove();
        }
    }
    
    static final class EntrySet <V> extends AbstractSet<Map.Entry<String, V>>
    {
        // fields
        LinkedHashMapCI<V> map;
        
        // constructors
        public EntrySet(LinkedHashMapCI<V> map)
        {
            this.map = map;
        }
        
        // instance methods
        public final int size()
        {
            return this.map.size();
        }
        
        public final void clear()
        {
            this.map.clear();
        }
        
        public final Iterator<Map.Entry<String, V>> iterator()
        {
            return new EntryIterator<V>(this);
        }
        
        public final boolean contains(Object o)
        {
            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry e = ((Map.Entry)o);
            // The lookup goes through get and StringCI; a mapping to null counts as absent.
            Object value = this.map.get(e.getKey());
            return (value != null && e.getValue().equals(value));
        }
        
        public final boolean remove(Object o)
        {
            if (!(o instanceof Map.Entry))
                return false;
            Map.Entry e = ((Map.Entry)o);
            Object value = this.map.get(e.getKey());
            // Removes only on a value match: with k mapped to 1, removing (k, 2) returns false.
            if (value != null && e.getValue().equals(value)) {
                this.map.remove(e.getKey());
                return true;
            }
            return false;
        }
        
        @Override
        public boolean add(Map.Entry<String, V> entry)
        {
            StringCI ci = StringCI.newCIS(entry.getKey());
            Object t = this.map.getCI(ci);
            // Example: with k mapped to 1, adding (k, 1) returns false and the unused wrapper goes
            // to oldCIS, while adding (k, 2) overwrites the value and returns true.
            if (t != null && entry.getValue().equals(t)) {
                StringCI.oldCIS(ci);
                return false;
            }
            this.map.putCI(ci, entry.getValue());
            return true;
        }
    }
    
    private static class KeyIterator <V> implements Iterator<String>
    {
        // fields
        KeySet<V> keys;
        Iterator<StringCI> delegate;
        
        // constructors
        public KeyIterator(KeySet<V> k)
        {
            this.keys = k;
            delegate = this.keys.map.keySetCI().iterator();
        }
        
        // instance methods
        public boolean hasNext()
        {
            return delegate.hasNext();
        }
        
        public String next()
        {
            // Unwraps each StringCI to its s string.
            return delegate.next().s;
        }
        
        public void remove()
        {
            delegate.remove();
        }
    }
    
    static final class KeySet <V> extends AbstractSet <String>
    {
        // fields
        LinkedHashMapCI<V> map;
        
        // constructors
        public KeySet(LinkedHashMapCI<V> map)
        {
            this.map = map;
        }
        
        // instance methods
        public final int size()
        {
            return this.map.size();
        }
        
        public final void clear()
        {
            this.map.clear();
        }
        
        public final Iterator<String> iterator()
        {
            return new KeyIterator<V>(this);
        }
        
        public final boolean contains(Object o)
        {
            try {
                if (!(o instanceof String))
                    return false;
            } catch (UnsupportedOperationException e) {
                throw e;
            }
            String s = ((String)o);
            // A non-null value means present, so a key mapped to null reads as absent in this
            // view.
            Object value = this.map.get(s);
            try {
                return value != null;
            } catch (UnsupportedOperationException e) {
                throw e;
            }
        }
        
        public final boolean remove(Object o)
        {
            try {
                if (!(o instanceof String))
                    return false;
            } catch (UnsupportedOperationException e) {
                throw e;
            }
            try {
                // Removes the mapping, but reports false if its value was null.
                return this.map.remove(o) != null;
            } catch (UnsupportedOperationException e) {
                throw e;
            }
        }
        
        @Override
        public boolean add(String key)
        {
            // A key alone carries no value, so adding through this view is refused.
            throw new UnsupportedOperationException();
        }
    }
}
