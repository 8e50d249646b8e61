/*
 * Set built on a HashMap whose keys are the elements and whose values are always Boolean.TRUE.
 * Membership, add and remove go straight to the map. Iteration, array conversion, bulk operations,
 * equality, hashing and toString use the map's key-set view. That view is live, so removals
 * through the iterator, removeAll or retainAll change the map. Only the map is serialized, and the
 * view is rebuilt after reading.
 */
package zenvolio.quotes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class MapBackedSet<E> extends AbstractSet<E> implements Set<E>, Serializable {
   private static final long serialVersionUID = 2454657854757543876L;
   private Map<E, Boolean> map = new HashMap<E, Boolean>();
   /**
    * Transient because it derives from map; readObject rebuilds it, since after default
    * deserialization it would be null.
    */
   private transient Set<E> view = map.keySet();

   @Override
   public void clear() {
      this.map.clear();
   }

   @Override
   public int size() {
      return this.map.size();
   }

   @Override
   public boolean isEmpty() {
      return this.map.isEmpty();
   }

   @Override
   public boolean contains(Object element) {
      return this.map.containsKey(element);
   }

   @Override
   public boolean remove(Object element) {
      // Stored values are never null, so a null result means the element was absent; remove and
      // add return true only when membership actually changed.
      return this.map.remove(element) != null;
   }

   @Override
   public boolean add(E element) {
      return this.map.put(element, Boolean.TRUE) == null;
   }

   @Override
   public Iterator<E> iterator() {
      return this.view.iterator();
   }

   @Override
   public Object[] toArray() {
      return this.view.toArray();
   }

   @Override
   public <T> T[] toArray(T[] array) {
      return this.view.toArray(array);
   }

   @Override
   public String toString() {
      return this.view.toString();
   }

   @Override
   public int hashCode() {
      return this.view.hashCode();
   }

   /**
    * The same instance is equal without any comparison; anything else defers to the key set's set
    * equality.
    */
   @Override
   public boolean equals(Object other) {
      boolean equals;
      if(other != this) {
         equals = this.view.equals(other);
         if(PriceMath.flowGuard != 0) {
            return equals;
         }

         if(!equals) {
            return false;
         }
      }

      equals = true;
      return equals;
   }

   @Override
   public boolean containsAll(Collection<?> collection) {
      return this.view.containsAll(collection);
   }

   @Override
   public boolean removeAll(Collection<?> collection) {
      return this.view.removeAll(collection);
   }

   @Override
   public boolean retainAll(Collection<?> collection) {
      return this.view.retainAll(collection);
   }

   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      stream.defaultReadObject();
      this.view = this.map.keySet();
   }
}
