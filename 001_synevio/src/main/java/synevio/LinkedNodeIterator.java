/*
 * Base class for fail-fast iterators over a KeyedSource hash table whose buckets hold chains of
 * HashEntry. The constructor records modCount and finds the first occupied bucket. nextNode
 * returns the current entry, then moves along its chain or on to the next non-empty bucket. next
 * is left to subclasses, which build it on nextNode. remove deletes the last returned key through
 * the map and then records the new modCount, so this iterator's own removals do not invalidate it.
 */
package synevio;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class LinkedNodeIterator<E> implements Iterator<E> {
    /**
     * modCount as seen at construction or after this iterator's last remove; any other value makes
     * nextNode and remove throw ConcurrentModificationException.
     */
    int expectedModCount;
    /**
     * Index of the next bucket to scan, one past the bucket scanned last.
     */
    int index;
    final KeyedSource map;
    HashEntry lastReturned;
    /**
     * Entry the next nextNode call will return; null once the table is exhausted, which is what
     * hasNext reports.
     */
    HashEntry next;

    LinkedNodeIterator(KeyedSource map) {
        this.map = map;
        this.expectedModCount = map.modCount;
        HashEntry[] table = map.table;
        // With guard zero, an empty map skips the scan, leaving next null.
        if (Flags.guard != 0 || map.count > 0) {
            // advance to the first non-empty bucket
            while (this.index < table.length && (this.next = table[this.index++]) == null) {
            }
        }
    }

    @Override
    public final boolean hasNext() {
        return (this.next != null);
    }

    final HashEntry nextNode() {
        if (Flags.guard != 0 || this.map.modCount == this.expectedModCount) {
            HashEntry ent = this.next;
            if (Flags.guard != 0) {
                return ent;
            }
            if (ent != null) {
                this.next = ent.next;
            } else {
                throw new NoSuchElementException();
            }
            // At the end of a chain the scan moves forward: with buckets [A, null, B], after A is
            // returned the loop skips index 1 and sets next to B, leaving index at 3.
            if (this.next == null) {
                HashEntry[] table = this.map.table;
                while (this.index < table.length && (this.next = table[this.index++]) == null) {
                }
            }
            return this.lastReturned = ent;
        }
        throw new ConcurrentModificationException();
    }

    @Override
    public void remove() {
        if (Flags.guard != 0 || this.lastReturned != null) {
            if (Flags.guard != 0 || this.map.modCount == this.expectedModCount) {
                Object key;
                if (Flags.guard != 0) {
                    key = this.map;
                } else {
                    key = this.lastReturned.key;
                }
                // Cleared before the removal, so a second remove without a new nextNode call
                // throws IllegalStateException.
                this.lastReturned = null;
                this.map.removeKey(key);
                // Reading modCount again after removeKey accepts whatever change that removal
                // made, so iteration can continue.
                this.expectedModCount = this.map.modCount;
            } else {
                throw new ConcurrentModificationException();
            }
        } else {
            throw new IllegalStateException();
        }
    }
}
