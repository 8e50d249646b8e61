/*
 * Keeps an ArrayList alongside a TreeMap that counts how many list positions hold each element, so
 * contains and addIfMissing become tree lookups instead of scans. Equality for the counts comes
 * from the comparator, or from natural ordering when the comparator is null. Every mutator updates
 * both structures so that each count matches the list.
 */
package synevio.types;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.TreeMap;

public class ListWithLookup<T> extends AbstractList<T>
{
    ArrayList<T> list;
    TreeMap<T,Integer> counts;
    Comparator<T> comparator;
    
    public ListWithLookup()
    {
        // Uses capacity 16 and natural ordering, so elements must then be Comparable or TreeMap
        // throws ClassCastException.
        this(16, null);
    }
    
    public ListWithLookup(int size, Comparator<T> comp)
    {
        this.list = new ArrayList<T>(size);
        this.counts = new TreeMap<T,Integer>(comp);
        this.comparator = comp;
    }
    
    public T get(int index)
    {
        return this.list.get(index);
    }
    
    public int size()
    {
        return this.list.size();
    }
    
    public void add(int index, T o)
    {
        assert o != null;
        
        Integer c = this.counts.get(o);
        int count = c == null ? 1 : c.intValue() + 1;
        this.counts.put(o, count);
        this.list.add(index, o);
    }
    
    public boolean addIfMissing(T o)
    {
        assert o != null;
        
        if (this.counts.get(o) != null)
            return false;

        add(size(), o);
        return true;
    }
    
    public T remove(int index)
    {
        T value = this.list.remove(index);
        Integer c = this.counts.get(value);
        // Example: adding x twice gives count 2; removing one leaves 1, and removing the other
        // drops the key, so contains(x) turns false.
        int count = c == null || c.intValue() == 1 ? 0 : c.intValue() - 1;
        
        if (count == 0) {
            this.counts.remove(value);
            return value;
        }
        this.counts.put(value, Integer.valueOf(count));
        return value;
    }
    
    public T set(int index, T o)
    {
        assert o != null;
        
        T old = this.list.set(index, o);
        
        // When the comparator calls the old and new elements equal, the counts already match, so
        // they are left alone; with a null comparator the increment and decrement below cancel out
        // instead.
        if (this.comparator != null && this.comparator.compare(o, old) == 0)
            return old;

        Integer c = this.counts.get(o); 
        int count = c == null ? 1 : c.intValue() + 1;
        
        this.counts.put(o, Integer.valueOf(count));
        
        c = this.counts.get(old);
        count = c == null || c.intValue() == 1 ? 0 : c.intValue() - 1;
        
        if (count == 0) {
            this.counts.remove(old);
            return old;
        }
        this.counts.put(old, Integer.valueOf(count));
        return old;
    }
    
    public void clear()
    {
        this.list.clear();
        this.counts.clear();
    }
    
    public boolean contains(Object o)
    {
        // Answers from the counts, so matching uses the comparator or natural ordering rather than
        // equals.
        if (this.counts.get(o) != null)
            return true;
        else
            return false;
    }
    
    public Iterator<T> iterator()
    {
        // AbstractList's iterators call this class's remove, set and add, so edits made through
        // them keep the counts in sync.
        return super.iterator();
    }
    
    public ListIterator<T> listIterator(int i)
    {
        return super.listIterator(i);
    }
    
    public String toString()
    {
        return this.list.toString();
    }
}
