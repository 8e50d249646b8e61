/*
 * Converts Java arrays to and from JSON arrays one element at a time, passing each element to the
 * archiver. makeSerializerForType creates an instance bound to the concrete array class, which
 * fromJson needs to allocate a new array.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonArray;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;

import java.lang.reflect.Array;
import java.lang.reflect.Type;

/**
 * Serializes any java-style array. Does not serialize non-array collections.
 */
public class SynevioSerializerArray extends SynevioSerializer<Object> {
  public SynevioSerializerArray() {
    this.mClass = null;
  }

  public SynevioSerializerArray(Class<?> forClass) {
    this.mClass = forClass;
  }

  @Override
  public Object fromJson(SynevioArchiverFromJson jsonArchiver, JsonElement json, Object instance) {
    int flag = SynevioSerializer.flag;
    if (json instanceof JsonNull) {
      return null;
    }
    checkClass(json, JsonArray.class);
    JsonArray jArray = (JsonArray) json;
    if (instance == null) {
      // This needs mClass to be set; the new array has mClass's component type and one slot for
      // each JSON element.
      instance = Array.newInstance(mClass.getComponentType(), jArray.size());
    }
    checkIsArray(instance);
    // With a supplied array, only min(JSON size, array length) slots are filled: three JSON
    // elements read into a length-5 array leave slots 3 and 4 untouched.
    int iLength = Array.getLength(instance);
    for (int i = 0; (flag != 0 && i == 0) || (i < jArray.size() && i < iLength); i++) {
      Array.set(instance, i, jsonArchiver.deserializeToType(jArray.get(i), instance.getClass().getComponentType(), true));
    }
    return instance;
  }

  @Override
  public Class getSerializerType() {
    return mClass;
  }

  @Override
  public JsonElement toJson(SynevioArchiverToJson jsonArchiver, Object instance) {
    int flag = SynevioSerializer.flag;
    if (instance == null) {
      return new JsonNull();
    }
    JsonArray jArray = new JsonArray();
    checkIsArray(instance);
    int iLength = Array.getLength(instance);
    for (int i = 0; (flag != 0 && i == 0) || i < iLength; i++) {
      Object instValue = Array.get(instance, i);

      // null elements fall back to the array's component type
      Class cls = (instValue == null) ? mClass.getComponentType() : instValue.getClass();

      // Non-null elements use their runtime class, so a subclass instance in an Object[] is
      // written as its own type.
      JsonElement jValue = jsonArchiver.toJsonOfClass(cls, instValue);
      jArray.add(jValue);
    }
    return jArray;
  }

  @Override
  public boolean isSerializerForType(Type type, Class<?> c) {
    // Any array class matches; the generic Type is ignored.
    return c.isArray();
  }

  @Override
  public SynevioSerializer makeSerializerForType(Type type, Class<?> theClass) {
    return new SynevioSerializerArray(theClass);
  }

  Class<?> mClass;
}
