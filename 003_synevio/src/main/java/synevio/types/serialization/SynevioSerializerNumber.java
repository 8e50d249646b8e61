/*
 * Base for the boxed-number serializers: fromJson only validates, turning JsonNull into null and
 * checking the JSON and existing value types. The Long and Short serializers call it first, then
 * do the conversion themselves.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

public class SynevioSerializerNumber<T> extends SynevioSerializer<T> {

	@Override
	public Class<T> getSerializerType() {
		return null;
	}// getSerializerType

	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver, T nativeValue)
			throws JSONException {
		return null;
	}// toJson

	@Override
	public T fromJson(SynevioArchiverFromJson archiver, JsonElement json, T nativeValue)
			throws JSONException {
		// Is it a null to begin with?
		if (json instanceof JsonNull) {
			return null;
		}// if

		checkClass(json, JsonPrimitive.class);
		checkClass(nativeValue, Number.class);

		// Always null here; the subclass does the conversion after this returns.
		return null;
	}// fromJson
}// class SynevioSerializerNumber
