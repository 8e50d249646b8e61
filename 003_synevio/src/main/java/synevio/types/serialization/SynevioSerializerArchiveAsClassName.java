package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

/**
 * For serializing a class as a different name. The main difference is that it just adds an extra
 * CLASS_NAME_KEY to the serialization output indicating the new class to be used when deserialized.
 */
public class SynevioSerializerArchiveAsClassName extends SynevioSerializerDefault {
  JsonPrimitive mNewName;

  public SynevioSerializerArchiveAsClassName(Class forClass, String className) {
    super(forClass);
    this.mNewName = new JsonPrimitive(className);
  }

  @Override
  public JsonElement toJson(SynevioArchiverToJson jsonArchiver, Object instance) {
    if (instance == null) {
      return new JsonNull();
    }
    JsonElement retVal = super.toJson(jsonArchiver, instance);
    if (!(retVal instanceof JsonObject) || instance == null) {
      return retVal;
    }

    JsonObject retObj = (JsonObject) retVal;
    retObj.add(CLASS_NAME_KEY, this.mNewName);

    return retObj;
  }
  private static final String CLASS_NAME_KEY;

  static {
    // XOR-decode the stored string
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 5;
          break;
        case 1:
          key = 61;
          break;
        case 2:
          key = 104;
          break;
        case 3:
          key = 70;
          break;
        default:
          key = 32;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    CLASS_NAME_KEY = (new String(chars)).intern();
  }
}
