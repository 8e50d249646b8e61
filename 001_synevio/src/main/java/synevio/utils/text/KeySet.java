/*
 * Presents a TieredCache's keys as a set view holding no keys of its own; its iterator and size
 * come straight from the owning cache.
 */
package synevio.utils.text;

import java.util.AbstractSet;
import java.util.Iterator;

class KeySet
        extends AbstractSet {
    final TieredCache owner;

    public KeySet(TieredCache owner) {
        super();
        this.owner = owner;
    }

    public Iterator iterator() {
        return new KeySetIterator(this, this.owner);
    }

    public int size() {
        return this.owner.size();
    }
}
