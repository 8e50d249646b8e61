/*
 * Converts Booleans to JSON booleans and back; a JSON null yields a null Boolean, and a null value
 * yields JsonNull.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

/**
 * Serializes primitive Booleans or boxed Java Booleans
 */
public class SynevioSerializerBoolean extends SynevioSerializer<Boolean> {
  @Override
  public Boolean fromJson(SynevioArchiverFromJson jsonArchiver, JsonElement json, Boolean instance) throws JSONException {
    // A non-null instance supplied by the caller wins over the JSON, which is then neither read
    // nor checked.
    if (instance != null) {
      return instance;
    } else if (json instanceof JsonNull) {
      return null; // JSON null maps to a null value
    }
    // checkClass hands back the element as a JsonPrimitive for the conversion below.
    JsonPrimitive jObj = checkClass(json, JsonPrimitive.class);
    try {
      // Any exception from the conversion is rethrown as a JSONException that keeps the cause.
      instance = jObj.getAsBooleanWrapper();
      return instance;
    } catch (Exception exc) {
      throw new JSONException(ERROR_MESSAGE, exc);
    }
  }
  private static final String ERROR_MESSAGE;

  static {
    // XOR-decode the stored string
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 113;
          break;
        case 1:
          key = 37;
          break;
        case 2:
          key = 9;
          break;
        case 3:
          key = 64;
          break;
        default:
          key = 69;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    ERROR_MESSAGE = (new String(chars)).intern();
  }

  public SynevioSerializerBoolean() {
  }

  @Override
  public Class<Boolean> getSerializerType() {
    return Boolean.class;
  }

  public JsonElement toJson(SynevioArchiverToJson jsonArchiver, Boolean instance) throws JSONException {
    if (instance == null) {
      return new JsonNull();
    }
    // toJson never reads the archiver; the value is wrapped as a JSON primitive.
    return new JsonPrimitive(instance);
  }
}
