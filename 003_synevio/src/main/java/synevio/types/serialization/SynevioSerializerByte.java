/*
 * Converts Byte values to JSON numbers and back, mapping null to JsonNull and JSON null to null,
 * and reporting conversion failures as JSONException.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

/**
 * Serializer for the boxed Java Byte class or primitive byte
 */
public class SynevioSerializerByte extends SynevioSerializerNumber<Byte> {
  @Override
  public Byte fromJson(SynevioArchiverFromJson jsonArchiver, JsonElement json, Byte instance) throws JSONException {
    // The base call's return value is dropped; after it, a non-null instance argument is returned
    // unchanged.
    super.fromJson(jsonArchiver, json, instance);
    if (instance != null) {
      return instance;
    } else if (json instanceof JsonNull) {
      return null; // JSON null maps to a null value
    }
    // The cast is unchecked, so a JSON object or array here fails with ClassCastException before
    // the try block.
    JsonPrimitive jObj = (JsonPrimitive)json;
    try {
      instance = jObj.getAsByteWrapper();
      return instance;
    } catch (Exception exc) {
      // Conversion errors are wrapped, with the original exception kept as the cause.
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
          key = 54;
          break;
        case 1:
          key = 56;
          break;
        case 2:
          key = 15;
          break;
        case 3:
          key = 13;
          break;
        default:
          key = 97;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    ERROR_MESSAGE = (new String(chars)).intern();
  }

  public SynevioSerializerByte() {
  }

  @Override
  public Class getSerializerType() {
    return Byte.class;
  }

  public JsonElement toJson(SynevioArchiverToJson jsonArchiver, Byte instance) throws JSONException {
    if (instance == null) {
      return new JsonNull();
    }
    return new JsonPrimitive(instance);
  }
}
