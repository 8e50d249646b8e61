/*
 * Presents a TieredCache's entries as a set view that stores nothing itself: iteration and size go
 * straight to the owning cache, so the view always shows its current contents.
 */
package synevio.utils.text;

import java.util.AbstractSet;
import java.util.Iterator;

class EntrySet
        extends AbstractSet {
    final TieredCache owner;

    private EntrySet(TieredCache owner) {
        super();
        this.owner = owner;
    }

    public Iterator iterator() {
        return new EntrySetIterator(this, this.owner);
    }

    public int size() {
        return this.owner.size();
    }

    EntrySet(TieredCache cacheIn, EntrySet unused) {
        this(cacheIn);
    }
}
