/*
 * Collection that keeps its elements in natural order inside an ArrayList, so iteration visits
 * them in ascending order. add inserts at the binary-search position, addAll appends and then
 * re-sorts, and contains uses binary search; all three rely on the list staying sorted.
 */
package synevio;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

class SortedList<T extends Comparable<? super T>> extends AbstractCollection<T> {
    private ArrayList<T> items;

    public SortedList() {
        items = new ArrayList<T>();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean add(T arg0) {
        // Adding 4 to [3,5,8] gives -2, which becomes index 1. A duplicate is inserted at the
        // index of a matching element, so adding 5 to [3,5,8] yields [3,5,5,8].
        int index = Collections.binarySearch(items, arg0);
        // a missing element is reported as -(insertion point) - 1
        if (index < 0)
            index = -index - 1;
        items.add(index, arg0);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> arg0) {
        // An empty argument returns false and leaves the list untouched.
        if (arg0.size() == 0)
            return false;
        items.addAll(arg0);
        Collections.sort(items);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean contains(Object obj) {
        if (!(obj instanceof Comparable<?>))
            return false;
        int index = Collections.binarySearch(items, (T) obj);
        // Binary search matches by compareTo, and equals must also hold, so an element that
        // compares equal but is not equal is reported absent.
        return (index >= 0) && (index < size()) && obj.equals(items.get(index));
    }

    @Override
    public void clear() {
        items.clear();
    }

}
