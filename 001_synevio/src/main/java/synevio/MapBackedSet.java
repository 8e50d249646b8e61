/*
 * Set built on a HashMap whose keys are the elements and whose values are always Boolean.TRUE;
 * most operations pass straight through to the map or to its live key-set view. Only the map is
 * serialized. The key view is transient and is rebuilt in readObject after default
 * deserialization, because iterator and the bulk methods depend on it.
 */
package synevio;

public class MapBackedSet<E> extends java.util.AbstractSet<E> implements java.util.Set<E>, java.io.Serializable
{
    private java.util.Map<E, Boolean> backingMap = new java.util.HashMap<E, Boolean>();
    private transient java.util.Set<E> keys = backingMap.keySet();
    private static final long serialVersionUID = 2454657854757543876L;

    public void clear()
    {
        backingMap.clear();
    }

    public int size()
    {
        return backingMap.size();
    }

    public boolean isEmpty()
    {
        return backingMap.isEmpty();
    }

    public boolean contains(Object key)
    {
        return backingMap.containsKey(key);
    }

    public boolean remove(Object key)
    {
        // This works because every stored value is TRUE and never null, so a non-null result means
        // the element was present.
        return backingMap.remove(key) != null;
    }

    public boolean add(E key)
    {
        // put returns the previous value, which is null only for a new element, so a duplicate
        // returns false and leaves the size unchanged.
        return backingMap.put(key, Boolean.TRUE) == null;
    }

    public java.util.Iterator<E> iterator()
    {
        return keys.iterator();
    }

    public Object[] toArray()
    {
        return keys.toArray();
    }

    public <T> T[] toArray(T[] array)
    {
        return keys.toArray(array);
    }

    public String toString()
    {
        return keys.toString();
    }

    public int hashCode()
    {
        return keys.hashCode();
    }

    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        return keys.equals(obj);
    }

    public boolean containsAll(java.util.Collection<?> keys)
    {
        return this.keys.containsAll(keys);
    }

    public boolean removeAll(java.util.Collection<?> keys)
    {
        // Goes through the key view, which also removes the matching entries from the backing map.
        return this.keys.removeAll(keys);
    }

    public boolean retainAll(java.util.Collection<?> keys)
    {
        return this.keys.retainAll(keys);
    }

    private void readObject(java.io.ObjectInputStream inputStream) throws java.io.IOException, ClassNotFoundException
    {
        inputStream.defaultReadObject();
        keys = this.backingMap.keySet();
    }
}
