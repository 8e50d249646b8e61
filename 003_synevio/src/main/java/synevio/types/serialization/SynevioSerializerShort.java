package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

public class SynevioSerializerShort extends SynevioSerializerNumber<Short> {

	@Override
	public Short fromJson(SynevioArchiverFromJson archiver, JsonElement json, Short nativeValue) throws JSONException {
		super.fromJson(archiver, json, nativeValue);
		if (nativeValue != null) {
			// checkClass() will pass nulls. We just keep the object we had
			return nativeValue;
		}// if

		// Is it a null to begin with?
		if (json instanceof JsonNull) {
			return null;
		}// if

		JsonPrimitive prim = (JsonPrimitive) json;

		try {
			return prim.getAsShortWrapper();

		} catch (Exception t) {
			throw new JSONException(errorMessage, t);
		}// catch
	}// fromJson

	@Override
	public Class<Short> getSerializerType() {
		return Short.class;
	}// getSerializerType

	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver, Short nativeValue) throws JSONException {
		if (nativeValue == null) {
			return new JsonNull();
		}// if
		return new JsonPrimitive(nativeValue);
	}// toJson

	// Strings are stored XOR-ed with a five-value key
	private static String decode(String encoded, int[] key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}// for
		return new String(chars).intern();
	}// decode

	private static final String errorMessage = decode("", new int[]{36, 5, 19, 54, 22});
}// class SynevioSerializerShort
