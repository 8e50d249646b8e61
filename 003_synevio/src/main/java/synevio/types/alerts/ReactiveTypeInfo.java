/*
 * Describes, per Java value type, a default value, an invalid sentinel, an invalidity test, an
 * equality rule and a JSON form, and keeps one descriptor per class in a shared static registry.
 * The static initializer registers the built-in descriptors through addTypeInfo, which creates the
 * synchronized map on first use. getTypeInfo looks entries up by exact class and adds one on
 * demand for any enum class. RTIJson's deep comparison calls back into getTypeInfo for each value,
 * so nested JSON equality follows whichever descriptor is registered for a value's runtime class.
 */
package synevio.types.alerts;

import synevio.json.JSONUtils;
import synevio.types.Defs;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * Typed base descriptor: the class held in ct drives isInstance and the assertions, while
 * subclasses override the default, the invalid sentinel and the comparison.
 */
public class ReactiveTypeInfo<T> extends ReactiveTypeInfoGeneric {
   
   Class<T> ct;
   public ReactiveTypeInfo(Class<T> ct) {
      this.ct = ct;
   }
   public T getDefault() {
      return null;
   }
   public Class<T> getTypeClass() {
	   return ct;
   }
   public boolean isInstance(Object v) {
      return ct.isInstance(v);
   }
   public T getInvalid() {
      return null;
   }
   /**
    * The type check runs only when assertions are enabled; with the null sentinel returned here,
    * v.equals(null) is false for any non-null v, and a null v throws.
    */
   public boolean invalid(Object v) {
      assert(ct.isInstance(v));
      return v.equals(getInvalid());
   }
   public boolean equalObject(Object o1, Object o2) {
      assert(ct.isInstance(o1));
      assert(ct.isInstance(o2));
      return o1.equals(o2);
   }

   /**
    * Descriptor for an enum class; either the caller supplies the default and invalid constants,
    * or the one-argument constructor picks them from the constants' string forms.
    */
   public static class RTIEnum<T> extends ReactiveTypeInfo<T> {

      private static final String[] invalidMarkers = {
         xorWithKey("", 102, 109, 20, 55, 56),
         xorWithKey("", 102, 109, 20, 55, 56),
         xorWithKey("", 102, 109, 20, 55, 56)
      };

      T defaultVal;
      T invalidVal;
      
      public RTIEnum(Class<T> ct, T defaultVal, T invalidVal) {
         super(ct);
         this.defaultVal = defaultVal;
         this.invalidVal = invalidVal;
      }
      @SuppressWarnings("unchecked")
      public RTIEnum(Class<T> ct) {
         super(ct);
         // Scans constants in declaration order: any constant whose toString contains one of the
         // markers becomes invalidVal, a later match replacing an earlier one, and the first
         // constant containing none becomes defaultVal. Example: constants A, B, C with only B
         // matching give default A and invalid B; with no match invalidVal stays null.
         for (Object o : ct.getEnumConstants()) {
            if (o.toString().contains(invalidMarkers[2]) || o.toString().contains(invalidMarkers[1]) || o.toString().contains(invalidMarkers[0])) {
               invalidVal = (T) o;
            } else if (defaultVal == null) {
               defaultVal = (T) o; // the first valid constant becomes the default
            }
         }
      }
      @Override
      public T getDefault() {
         return defaultVal;
      }
      @Override
      public Class<T> getTypeClass() {
         return ct;
      }
      @Override
      public T getInvalid() {
         return invalidVal;
      }
      @Override
      public boolean invalid(Object v) {
         // Identity comparison suffices because each enum constant exists as a single instance.
         return v == invalidVal;
      }
      @Override
      public boolean equalObject(Object o1, Object o2) {
         return o1.equals(o2);
      }
      @Override
      public Object toJSON(Object o) {
         // Serializes by the constant's declared name, which ignores any toString override.
         return ((Enum<?>)o).name();
      }
   }
   
   public static class RTIObject extends ReactiveTypeInfo <Object> {
      private final static String invalidValue = xorWithKey("", 36, 55, 54, 5, 87);
      public RTIObject() {
         super(Object.class);
      }
      @Override
      public Object getDefault() {
         return RTIObjectDefault;
      }
      @Override
      public Object getInvalid() {
         return invalidValue;
      }
      @Override
      public boolean invalid(Object val)  {
         // Only a String equal to the sentinel counts as invalid; any other object, including
         // null, is valid.
         return val != null && (val instanceof String) && val.equals(invalidValue);
      }
   }
   
   public static class RTIString extends ReactiveTypeInfo <String> {
      private final static String invalidValue = xorWithKey("", 63, 127, 109, 106, 98);
      public RTIString() {
         super(String.class);
      }
      @Override
      public String getDefault() {
         return "";
      }
      @Override
      public String getInvalid() {
         return invalidValue;
      }
      @Override
      public boolean invalid(Object val)  {
         return val != null && val.equals(invalidValue);
      }
   }
   
   public static class RTILong extends ReactiveTypeInfo<Long> {
      public RTILong() {
         super(Long.class);
      }
      @Override
      public Long getDefault() {
         return 0L;
      }
      @Override
      public Long getInvalid() {
         return -876542310L;
      }
      @Override
      public boolean invalid(Object val)  {
         // Long.equals is true only for a Long, so an Integer of the same numeric value is not
         // treated as invalid.
         return val != null && val.equals(-876542310L);
      }
   }

   public static class RTIInt extends ReactiveTypeInfo<Integer> {
      public RTIInt() {
         super(Integer.class);
      }
      @Override
      public Integer getDefault() {
         return 0;
      }
      @Override
      public Integer getInvalid() {
         return -876542310;
      }
      @Override
      public boolean invalid(Object val)  {
         // Likewise an Integer is required here; a Long of the same value does not match.
         return val != null && val.equals(-876542310);
      }
   }
   
   public static class RTIDouble extends ReactiveTypeInfo<Double> {
      public RTIDouble() {
         super(Double.class);
      }
      @Override
      public Double getDefault() {
         return 0.;
      }
      @Override
      public Double getInvalid() {
         return Double.NaN;
      }
      @Override
      public boolean invalid(Object val)  {
         // Casts without a type check, so a non-Double argument throws ClassCastException, while
         // null is reported valid.
         return val != null && ((Double)val).isNaN();
      }
      @Override
      public boolean equalObject(Object o1, Object o2) {
         Double d1 = (Double) o1;
         Double d2 = (Double) o2;
         // Two NaNs count as equal, so replacing NaN with NaN is not a change.
         return (d1.isNaN() && d2.isNaN()) || (d1.equals(d2));
      }
      
   }
   public static class RTINumber extends ReactiveTypeInfo<Number> {
      public RTINumber() {
         super(Number.class);
      }
      /**
       * Returns Double for both the default and the sentinel, narrowing the Number return type.
       */
      @Override
      public Double getDefault() {
         return 0.;
      }
      @Override
      public Double getInvalid() {
         return Double.NaN;
      }
      @Override
      public boolean invalid(Object val)  {
         // Each runtime class is checked against its own sentinel; any other Number subclass, such
         // as Float or Short, and also null fall to the last branch and are reported invalid.
         if (val instanceof Double) {
            return val != null && ((Double)val).isNaN();
         } else if (val instanceof Integer) {
            return val != null && val.equals(-876542310);
         } else if (val instanceof Long) {
            return val != null && val.equals(-876542310L);
         } else if (val instanceof BigDecimal) {
            return val != null && val.equals(Defs.INVALID_BIG_DECIMAL);
         } else {
            return true;
         }
      }
      @Override
      public boolean equalObject(Object o1, Object o2) {
         // Compares through doubleValue, so Integer 5 and Long 5L are equal; values differing only
         // beyond double precision, such as large longs, can also compare equal.
         Double d1 = ((Number) o1).doubleValue();
         Double d2 = ((Number) o2).doubleValue();
         return (d1.isNaN() && d2.isNaN()) || (d1.equals(d2));
      }
      
   }
   
   public static class RTIBoolean extends ReactiveTypeInfo<Boolean> {
      public RTIBoolean() {
         super(Boolean.class);
      }
      @Override
      public Boolean getDefault() {
         return false;
      }
      @Override
      public Boolean getInvalid() {
         return null;
      }
      @Override
      public boolean invalid(Object val)  {
         // null is the invalid sentinel, so every non-null Boolean is valid.
         return val == null;
      }
   }
   
   /**
    * Set by the static initializer below; RTIObject hands out this one shared object as its
    * default.
    */
   static Object RTIObjectDefault;
   /**
    * RTIJson returns these same instances on every call, not copies; InvalidJson gets its single
    * entry in the static initializer.
    */
   private static JSONObject InvalidJson = new JSONObject();
   private static JSONObject DefaultJson = new JSONObject();
   public static class RTIJson extends ReactiveTypeInfo<JSONObject> {
      private static final String[] strings = {
         xorWithKey("", 64, 9, 100, 124, 126),
         xorWithKey("", 64, 9, 100, 124, 126)
      };
      public RTIJson() {
         super(JSONObject.class);
      }
      @Override
      public JSONObject getDefault() {
         return DefaultJson;
      }
      @Override
      public JSONObject getInvalid() {
         return InvalidJson;
      }
      @Override
      public boolean invalid(Object val)  {
         // A JSONObject is invalid when the string stored under the first key equals the second
         // string; a null result from JSONUtils.getString means valid, as does any non-JSONObject.
         if (val != null && val instanceof JSONObject) {
            String isOrError = JSONUtils.getString((JSONObject)val, strings[0], null);
            return isOrError != null && isOrError.equals(strings[1]);
         }
         return false;
      }

      @Override
      public boolean equalObject(Object o1, Object o2) {
         assert(ct.isInstance(o1));
         assert(ct.isInstance(o2));
         return recursiveEquals((JSONObject)o1, (JSONObject)o2);
      }
      
       private boolean recursiveEquals(JSONObject j1, JSONObject j2) {
         // The size check, together with a match for every key of j1, keeps j2 from holding extra
         // keys.
         if (j1.size() != j2.size()) {
            return false;
         }
         for (Object key : j1.keySet()) {
            String k = (String) key;
            Object v1 = j1.get(k);
            Object v2 = j2.get(k);
            boolean n1 = v1 == null, n2 = v2 == null;
            if (n1 != n2) {
               return false;
            } else if (v1 != null){
               // Runtime classes must match exactly, so Long 1 and Integer 1 differ here even
               // though RTINumber would call them equal.
               Class<? extends Object> c1 = v1.getClass();
               Class<? extends Object> c2 = v2.getClass();
               if (!c1.equals(c2)) {
                  return false;
               }
               // Delegates to the descriptor registered for the exact class; a nested JSONObject
               // reaches RTIJson again, which recurses.
               boolean v2eq = getTypeInfo(c1).equalObject(v1, v2);
               if (!v2eq) {
                  return false;
               }
            }
         }
         return true;
      }
      
      @Override
      public Object toJSON(Object o) {
         // A JSONObject is already a JSON value, so it passes through unchanged.
         return o;
      }
      
   }
   public static class RTIBigDecimal extends ReactiveTypeInfo<BigDecimal> {
      public RTIBigDecimal() {
         super(BigDecimal.class);
      }
      @Override
      public BigDecimal getDefault() {
         return BigDecimal.ZERO;
      }
      @Override
      public BigDecimal getInvalid() {
         return Defs.INVALID_BIG_DECIMAL;
      }
      @Override
      public boolean invalid(Object val)  {
         return (val != null && val.equals(Defs.INVALID_BIG_DECIMAL));
      }
      @Override
      public boolean equalObject(Object o1, Object o2) {
         BigDecimal d1 = (BigDecimal) o1;
         BigDecimal d2 = (BigDecimal) o2;
         // compareTo ignores scale: 1.0 and 1.00 compare equal, although BigDecimal.equals would
         // not.
         return d1.compareTo(d2) == 0;
      }
      @Override
      public Object toJSON(Object o) {
         BigDecimal b1 = (BigDecimal)o;
         // toPlainString avoids exponent notation, so 1E+3 is written as 1000.
         return b1.toPlainString();
      }
   }

   /**
    * Keyed by each descriptor's ct; stays null until the first addTypeInfo call, which the static
    * initializer makes.
    */
   public static Map<Class<?>,ReactiveTypeInfo<?>> rtis = null;
   @SuppressWarnings("unchecked")
   public static <T> ReactiveTypeInfo<T> getTypeInfo(Class<T> ct) {
      // Lookup is by exact class, so a subclass of a registered type finds no entry; only enum
      // classes are added on demand, and other unknown classes return null.
      ReactiveTypeInfo<T> ret = (ReactiveTypeInfo<T>)rtis.get(ct);
      if (ret == null && ct.isEnum()) {
         ret = new RTIEnum<T>(ct);
         rtis.put(ct, ret);
      }
      return ret;
   }
   @SuppressWarnings("unchecked")
   public static <T> ReactiveTypeInfo<T> getTypeInfoFromSimpleClassName(String name) {
      // Scans registered descriptors in map order and returns the first whose class's simple name
      // matches; with no match, the Object descriptor is the fallback.
      for (ReactiveTypeInfo<?> rti : rtis.values()) {
         if (rti.ct.getSimpleName().equals(name)) {
            return (ReactiveTypeInfo<T>)rti;
         }
      }
      return (ReactiveTypeInfo<T>)rtis.get(Object.class);
   }
   public static void addTypeInfo(ReactiveTypeInfo<?> rti) {
      if (rtis == null) {
         // Created on first registration; a later descriptor for the same class replaces the
         // earlier one.
         rtis = Collections.synchronizedMap(new HashMap<Class<?>,ReactiveTypeInfo<?>>());
      }
      rtis.put(rti.ct, rti);
   }

   static {
      // RTINumber is keyed by Number.class, so Integer, Long, Double and BigDecimal values still
      // resolve to their own entries.
      ReactiveTypeInfo.addTypeInfo(new ReactiveTypeInfo.RTIObject());
      ReactiveTypeInfo.addTypeInfo(new ReactiveTypeInfo.RTIString());
      ReactiveTypeInfo.addTypeInfo(new ReactiveTypeInfo.RTILong());
      ReactiveTypeInfo.addTypeInfo(new ReactiveTypeInfo.RTIInt());
      ReactiveTypeInfo.addTypeInfo(new ReactiveTypeInfo.RTIDouble());
      ReactiveTypeInfo.addTypeInfo(new ReactiveTypeInfo.RTIBigDecimal());
      ReactiveTypeInfo.addTypeInfo(new ReactiveTypeInfo.RTINumber());
      ReactiveTypeInfo.addTypeInfo(new ReactiveTypeInfo.RTIJson());
      // Throolean gets explicit default and invalid constants instead of the marker scan.
      ReactiveTypeInfo.addTypeInfo(new ReactiveTypeInfo.RTIEnum<Throolean>(Throolean.class, Throolean.FALSE, Throolean.INVALID));
      // These two values are built through xorToChars and xorToString only after all descriptors
      // are registered.
      RTIObjectDefault = xorToString(xorToChars(""));
      InvalidJson.put(xorToString(xorToChars("")), xorToString(xorToChars("")));
   }
   
   private static char[] xorToChars(String strValue) {
      char[] ret = strValue.toCharArray();
      // Only a one-character array is altered, its first char XORed with 81; empty or longer input
      // is returned unchanged.
      if (ret.length < 2) {
         if (ret.length != 0) {
            ret[0] ^= 81;
         }
      }
      return ret;
   }
   private static String xorToString(char[] act) {
      if (act.length > 0) {
         // Each char is XORed with a key chosen by index modulo 5 from 69, 88, 99, 82, 81, so
         // index 7 uses 99; a one-char input thus gets 81 from xorToChars and then 69.
         for (int ix = 0; ix < act.length; ++ix) {
            char realChar = (char) act[ix];
            char decrytpKey = 0;
            switch (ix % 5) {
               case 0:
                  decrytpKey = 69;
                  break;
               case 1:
                  decrytpKey = 88;
                  break;
               case 2:
                  decrytpKey = 99;
                  break;
               case 3:
                  decrytpKey = 82;
                  break;
               default:
                  decrytpKey = 81;
                  break;
            }
            act[ix] = (char)(realChar^decrytpKey);
         }
      }
      // intern returns the pooled instance, so equal results share one String object.
      return (new String(act)).intern();
   }

   // decodes a string by XOR with a repeating five-char key
   private static String xorWithKey(String strValue, int key0, int key1, int key2, int key3, int key4) {
      char[] act = strValue.toCharArray();
      // Keys repeat by index modulo 5: index 0 uses key0 and index 6 uses key1. XOR is its own
      // inverse, so applying the same keys twice restores the input.
      for (int ix = 0; ix < act.length; ++ix) {
         int decrytpKey;
         switch (ix % 5) {
            case 0:
               decrytpKey = key0;
               break;
            case 1:
               decrytpKey = key1;
               break;
            case 2:
               decrytpKey = key2;
               break;
            case 3:
               decrytpKey = key3;
               break;
            default:
               decrytpKey = key4;
               break;
         }
         act[ix] = (char)(act[ix]^decrytpKey);
      }
      return (new String(act)).intern();
   }
}
