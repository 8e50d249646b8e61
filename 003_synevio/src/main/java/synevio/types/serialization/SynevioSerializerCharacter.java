/*
 * Converts a Character to and from a JSON string of length one, using JsonNull for null in both
 * directions.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

/**
 * Serializes a Character as a one-character JSON string.
 */
public class SynevioSerializerCharacter extends SynevioSerializer<Character> {

	@Override
	public Character fromJson(SynevioArchiverFromJson archiver, JsonElement json, Character nativeValue) throws JSONException {
		// A value that is already given wins, and the JSON is not read.
		if (nativeValue != null) {
			return nativeValue;
		}
		if (json instanceof JsonNull) {
			return null;
		}
		String s = checkClass(json, JsonPrimitive.class).getAsString();
		// An empty string, or one such as "ab" with two or more characters, is rejected with the
		// text as the message.
		if (s.length() != 1) {
			throw new JSONException(s);
		}
		return s.charAt(0);
	}

	@Override
	public Class<Character> getSerializerType() {
		return Character.class;
	}

	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver, Character nativeValue) throws JSONException {
		if (nativeValue == null) {
			return new JsonNull();
		}
		return new JsonPrimitive(String.valueOf(nativeValue.charValue()));
	}
}
