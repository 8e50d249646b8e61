package synevio.types;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashSet<E> extends AbstractSet<E> implements java.util.Set<E>, Cloneable, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	// Dummy value to associate with an Object in the backing Map
    private static final Object PRESENT = new Object();

    private transient ConcurrentHashMap<E,Object> map;

    /**
     * Constructs a new, empty set; the backing <tt>ConcurrentHashMap</tt> instance has
     * default initial capacity (16) and load factor (0.75).
     */
	public ConcurrentHashSet() {
		this.map = new ConcurrentHashMap<E, Object>();
	}

    /**
     * Constructs a new set containing the elements in the specified
     * collection.  The <tt>ConcurrentHashMap</tt> is created with an initial
     * capacity sufficient to contain the elements in the specified collection.
     *
     * @param c the collection whose elements are to be placed into this set
     * @throws NullPointerException if the specified collection is null
     */
	public ConcurrentHashSet(Collection<? extends E> c) {
		this.map = new ConcurrentHashMap<E, Object>(Math.max((int) (c.size()/.75f) + 1, 16));
		addAll(c);
	}

    /**
     * Constructs a new, empty set; the backing <tt>ConcurrentHashMap</tt> instance has
     * the specified initial capacity and the specified load factor.
     *
     * @param      initialCapacity   the initial capacity of the hash map
     * @param      loadFactor        the load factor of the hash map
     * @throws     IllegalArgumentException if the initial capacity is less
     *             than zero, or if the load factor is nonpositive
     */
	public ConcurrentHashSet(int initialCapacity, float loadFactor) {
		this.map = new ConcurrentHashMap<E, Object>(initialCapacity, loadFactor, 16);
	}

    /**
     * Constructs a new, empty set; the backing <tt>ConcurrentHashMap</tt> instance has
     * the specified initial capacity.
     *
     * @param      initialCapacity   the initial capacity of the hash table
     * @throws     IllegalArgumentException if the initial capacity is less
     *             than zero
     */
	public ConcurrentHashSet(int initialCapacity) {
		this.map = new ConcurrentHashMap<E, Object>(initialCapacity);
	}

	public Iterator<E> iterator() {
		return map.keySet().iterator();
	}

	public int size() {
		return map.size();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public boolean contains(Object o) {
		return map.containsKey(o);
	}

	public boolean add(E e) {
		return map.put(e, PRESENT)==null;
	}

	public boolean remove(Object o) {
		return map.remove(o)==PRESENT;
	}

	public void clear() {
		map.clear();
	}

	public Collection<E> getAll(Collection<E> copyInto) {
		if (copyInto == null) copyInto = new ArrayList<E>(map.size());
		for(E e: map.keySet()) {
			copyInto.add(e);
		}
		
		return copyInto;
	}
	
    /**
     * Returns a shallow copy of this <tt>ConcurrentHashSet</tt> instance: the elements
     * themselves are not cloned.
     *
     * @return a shallow copy of this set
     */
    @SuppressWarnings("unchecked")
	public Object clone() {
        try {
            ConcurrentHashSet<E> newSet = (ConcurrentHashSet<E>) super.clone();
            newSet.map = new ConcurrentHashMap<E, Object>();
			newSet.map.putAll(map);
            return newSet;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    private void writeObject(java.io.ObjectOutputStream s)
        throws java.io.IOException {
        // Write out any hidden serialization magic
        s.defaultWriteObject();

        // Write out map's size
        s.writeInt(map.size());
        
        // Write out all elements
        for (E e: map.keySet()) {
			s.writeObject(e);
        }
    }

    /**
     * Reconstitutes the <tt>ConcurrentHashSet</tt> instance from a stream (that is,
     * deserializes it).
     */
    private void readObject(java.io.ObjectInputStream s)
        throws java.io.IOException, ClassNotFoundException {
        // Read in any hidden serialization magic
        s.defaultReadObject();

        // Read in the number of elements
        int size = s.readInt();

        // Create new map (we cant get the capacity so just use the defaults)
        map = new ConcurrentHashMap<E,Object>();

        // Read in all elements
        for (int i=0; i<size; i++) {
			@SuppressWarnings("unchecked")
            E e = (E) s.readObject();
			map.put(e, PRESENT);
        }
    }
}
