/*
 * A key-value node for a chained hash table: next links entries in the same bucket, and hash keeps
 * the key's precomputed hash.
 */
package synevio;

import java.util.Map;

class HashEntry<K,V> implements Map.Entry<K,V> {
   final K key;
   V value;
   HashEntry<K,V> next;
   final int hash;

   HashEntry(int hash, K key, V value, HashEntry<K,V> next) {
      this.value = value;
      this.next = next;
      this.key = key;
      this.hash = hash;
   }

   @Override
   public final K getKey() {
      return key;
   }

   @Override
   public final V getValue() {
      return value;
   }

   @Override
   public final V setValue(V newValue) {
      V oldValue = value;
      value = newValue;
      return oldValue;
   }

   @Override
   public final boolean equals(Object o) {
      // Equal to any Map.Entry whose key and value both match, with null matching only null, as
      // the Map.Entry contract requires.
      Map.Entry e; if (!(o instanceof Map.Entry)) return false;
      e = (Map.Entry) o;
      Object otherKey = e.getKey();
      if (key != otherKey && (key == null || !key.equals(otherKey))) return false;
      Object otherValue = e.getValue();
      return value == otherValue || (value != null && value.equals(otherValue));
   }

   @Override
   public final int hashCode() {
      // XOR of key and value hashes, with 0 for null, so equal entries hash alike.
      return ((key == null) ? 0 : key.hashCode()) ^
         ((value == null) ? 0 : value.hashCode());
   }

   @Override
   public final String toString() {
      return getKey() + "=" + getValue();
   }

   /**
    * Both hooks are empty here and do nothing when called.
    */
   void afterNodeAccess(KeyedSource<K,V> p) { }

   void afterNodeInsertion(KeyedSource<K,V> p) { }
}
