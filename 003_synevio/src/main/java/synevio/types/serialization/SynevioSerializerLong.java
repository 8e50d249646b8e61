package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

public class SynevioSerializerLong extends SynevioSerializerNumber<Long> {

	@Override
	public Long fromJson(SynevioArchiverFromJson archiver, JsonElement json, Long nativeValue) throws JSONException {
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
			return prim.getAsLongWrapper();

		} catch (Exception t) {
			throw new JSONException(errorMessage, t);
		}// catch
	}// fromJson

	@Override
	public Class<Long> getSerializerType() {
		return Long.class;
	}// getSerializerType

	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver, Long nativeValue) throws JSONException {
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

	private static final String errorMessage = decode("", new int[]{118, 106, 124, 20, 32});
}// class SynevioSerializerLong
