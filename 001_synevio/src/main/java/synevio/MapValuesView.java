/*
 * Live collection view of a KeyedSource's values: iteration, size, membership and clear all go
 * straight to the map, so the view never holds its own copy and clearing it empties the map. size
 * reads the map's count field directly, not a counted traversal. The constructor is private; the
 * two-argument constructor, which ignores its second parameter, lets other classes create views.
 */
package synevio;

import java.util.AbstractCollection;
import java.util.Iterator;

final class MapValuesView extends AbstractCollection {
    final KeyedSource map;

    private MapValuesView(KeyedSource offHeapMap) {
        this.map = offHeapMap;
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public Iterator iterator() {
        return this.map.valuesIterator();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public int size() {
        return this.map.count;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public void clear() {
        this.map.clear();
    }

    /* synthetic */ MapValuesView(KeyedSource offHeapMap, MapValuesView unused) {
        this(offHeapMap);
    }
}
