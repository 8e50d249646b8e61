/*
 * Set view over the entries of a KeyedSource: iteration, lookup, removal, size and clearing all go
 * to the owner, so the view follows its current contents and changes made here change the owner.
 */
package synevio;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class EntrySet extends AbstractSet {
   private EntrySet(KeyedSource owner) {
      this.owner = owner;
   }

   @Override
   public Iterator iterator() {
      return this.owner.entryIterator();
   }

   /**
    * Non-Map.Entry values are absent; otherwise the entry stored under the same key must exist and
    * equal the given one, so a matching key with a different value gives false.
    */
   @Override
   public boolean contains(Object value) {
      boolean guarded = AppState.guard != 0;
      Object candidate = value;
      if (!guarded) {
         if (!(value instanceof Map.Entry)) {
            return false;
         }

         candidate = value;
      }

      Map.Entry entry = (Map.Entry)candidate;
      HashEntry stored = this.owner.getEntry(entry.getKey());
      if (!guarded && stored == null) {
         return false;
      } else {
         boolean equal;
         if (!guarded) {
            if (stored.equals(entry)) {
               return true;
            }

            equal = false;
         } else {
            equal = stored.equals(entry);
         }

         return equal;
      }
   }

   @Override
   public boolean remove(Object value) {
      // True only when the owner returned a non-null removed entry.
      return this.owner.removeEntry(value) != null ? true : false;
   }

   @Override
   public int size() {
      return this.owner.count;
   }

   @Override
   public void clear() {
      this.owner.clear();
   }

   /**
    * The second parameter is ignored; this just forwards to the private constructor.
    */
   EntrySet(KeyedSource owner, EntrySet marker) {
      this(owner);
   }

   final KeyedSource owner;
}
