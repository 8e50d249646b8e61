/*
 * Converts BigDecimal values to JSON numbers and back, mapping null both ways and wrapping
 * conversion failures in a JSONException.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

import java.math.BigDecimal;

public class SynevioSerializerBigDecimal extends SynevioSerializerNumber<BigDecimal> {
  public BigDecimal fromJson(SynevioArchiverFromJson jsonArchiver, JsonElement json, BigDecimal instance) throws JSONException {
    // The base class result is not used; a non-null instance passed in is returned as it is,
    // without reading the JSON.
    super.fromJson(jsonArchiver, json, instance);
    if (instance != null) {
      return instance;
    } else if (json instanceof JsonNull) {
      return null; // JSON null maps to a null value
    }
    // The cast is outside the try, so a non-primitive element such as a JSON object throws
    // ClassCastException rather than JSONException.
    JsonPrimitive jObj = (JsonPrimitive)json;
    try {
      instance = jObj.getAsBigDecimal();
      return instance;
    } catch (Exception exc) {
      // A failure inside the conversion keeps the original exception as the cause.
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
          key = 24;
          break;
        case 1:
          key = 96;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 41;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    ERROR_MESSAGE = (new String(chars)).intern();
  }

  public SynevioSerializerBigDecimal() {
  }

  @Override
  public Class<BigDecimal> getSerializerType() {
    return BigDecimal.class;
  }

  public JsonElement toJson(SynevioArchiverToJson jsonArchiver, BigDecimal instance) throws JSONException {
    if (instance == null) {
      return new JsonNull();
    }
    // Non-null values are wrapped directly in a JSON primitive.
    return new JsonPrimitive(instance);
  }
}
