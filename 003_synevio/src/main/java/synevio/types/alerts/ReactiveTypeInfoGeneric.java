/*
 * Untyped base of the descriptors: null default, class and invalid value, a false isInstance for
 * every value, equals-based comparison, and toJSON returning its input unchanged.
 */
package synevio.types.alerts;

public class ReactiveTypeInfoGeneric {
   public Object getDefault() {
      return null;
   }
   public Class<?> getTypeClass() {
      return null;
   }
   public Object getInvalid() {
      return null;
   }
   public boolean invalid(Object v) {
      return v.equals(getInvalid());
   }
   public boolean equalObject(Object o1, Object o2) {
      return o1.equals(o2);
   }
   public boolean isInstance(Object v) {
      return false;
   }
   public Object toJSON(Object o) {
      return o;
   }
}
