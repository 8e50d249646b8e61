package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;

public class SynevioSerializerObject extends SynevioSerializer<Object> {

	@Override
	public Class<Object> getSerializerType() {
		return Object.class;
	}// getSerializerType

	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver, Object nativeValue) {
		if (nativeValue == null) {
			return new JsonNull();
		}// if
		return createJsonObjectFromClass(archiver, nativeValue, nativeValue.getClass().getName());
	}// toJson

	@Override
	public Object fromJson(SynevioArchiverFromJson archiver, JsonElement json, Object nativeValue) {
		if (nativeValue == null) {
			if (json instanceof JsonNull) {
				nativeValue = null;
			} else {
				nativeValue = new Object();
			}// else

			// for circular references we have to do this before deserializing children
			archiver.addForRecursive(json, nativeValue);
		}// if

		return nativeValue;
	}// fromJson

}// class SynevioSerializerObject
