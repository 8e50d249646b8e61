/*
 * Set whose elements are the keys of a WeakHashMap, each mapped to itself, so an element is held
 * only weakly and may vanish once nothing else references it. Size, contains and iteration all
 * read the map's key view, and membership follows the elements' equals and hashCode as WeakHashMap
 * does.
 */
package synevio.utils;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class WeakHashSet<T> extends AbstractSet<T> implements Set<T> {
    
    WeakHashMap<T,T> map = new WeakHashMap<T,T>();

    /**
     * Built once at class load and used only as the text of the exception that add throws for
     * null.
     */
    private static final String NULL_ELEMENT_MESSAGE = decode("");

    // XOR-decodes an encoded string literal
    private static String decode(String encoded)
    {
        // The XOR key cycles through five values by character position; the result is interned so
        // equal decodings share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
        int key;
        switch (i % 5)
        {
        case 0:
            key = 119;
            break;
        case 1:
            key = 21;
            break;
        case 2:
            key = 54;
            break;
        case 3:
            key = 40;
            break;
        default:
            key = 90;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public int size()
    {
        return map.keySet().size();
    }

    @Override
    public boolean isEmpty()
    {
        return map.isEmpty();
    }

    @Override
    public boolean contains(Object o)
    {
        return map.containsKey(o);
    }

    @Override
    public Iterator<T> iterator()
    {
        return map.keySet().iterator();
    }

    @Override
    public Object[] toArray()
    {
        return map.keySet().toArray();
    }

    @Override
    public <M> M[] toArray(M[] a)
    {
        return map.keySet().toArray(a);
    }

    @Override
    public boolean add(T o)
    {
        // Rejecting null here is what lets remove treat a non-null map result as proof of
        // membership.
        if (o == null) throw new NullPointerException(NULL_ELEMENT_MESSAGE);
        boolean result = false;
        // Checking first leaves the stored element unchanged when an equal one is added again, and
        // add then returns false.
        if (!map.containsKey(o))
        {
        map.put(o, o);
        result = true;
        }
        return result;
    }

    @Override
    public boolean remove(Object o)
    {
        boolean result = false;
        // Every value is its own non-null key, so a non-null result means the element was present.
        if (map.remove(o) != null)
        {
        result = true;
        }
        return result;
    }

    @Override
    public boolean containsAll(Collection<?> c)
    {
        return map.keySet().containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends T> c)
    {
        boolean modified = false;
        // Returns true if at least one element was newly added; elements of c already present are
        // skipped by add.
        for (Iterator<? extends T> it = c.iterator(); it.hasNext();)
        {
        if (add(it.next()))
            modified = true;
        }
        return modified;
    }

    @Override
    public boolean removeAll(Collection<?> c)
    {
        boolean modified = false;
        // Returns true if at least one element of c was present and removed.
        for (Iterator<?> it = c.iterator(); it.hasNext();)
        {
        if (remove(it.next()))
            modified = true;
        }
        return modified;
    }

    @Override
    public void clear()
    {
        map.clear();
    }
    
}
