/*
 * Presents a TieredCache's values as a collection view with no storage of its own, so every query
 * and iteration goes straight to the owning cache.
 */
package synevio.utils.text;

import java.util.AbstractCollection;
import java.util.Iterator;

class ValueCollection
        extends AbstractCollection {
    final TieredCache owner;

    private ValueCollection(TieredCache owner) {
        super();
        this.owner = owner;
    }

    /**
     * Clearing this view empties the whole cache, not just a copy of its values.
     */
    public void clear() {
        this.owner.clear();
    }

    public boolean contains(Object entry) {
        return this.owner.containsValue(entry);
    }

    public Iterator iterator() {
        return new ValueIterator(this, this.owner);
    }

    public int size() {
        return this.owner.size();
    }

    ValueCollection(TieredCache cacheIn, ValueCollection unused) {
        this(cacheIn);
    }
}
