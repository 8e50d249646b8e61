package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Serializes an enum constant as the JSON string of its name. Registered as an interface
 * serializer, it makes a serializer for each enum class.
 */
public class SynevioSerializerEnum extends SynevioSerializer<Enum> {
	private final Class mClass;

	public SynevioSerializerEnum() {
		mClass = null;
	}

	public SynevioSerializerEnum(Class enumClass) {
		mClass = enumClass;
	}

	@Override
	public Class<Enum> getSerializerType() {
		return mClass;
	}

	@Override
	public boolean isSerializerForType(Type classToUse, Class<?> typeToUse) {
		return typeToUse != null && Enum.class.isAssignableFrom(typeToUse) && typeToUse != Enum.class;
	}

	@Override
	public SynevioSerializer makeSerializerForType(Type classToUse, Class<?> typeToUse) {
		// a constant with a body is an anonymous subclass of its enum
		return new SynevioSerializerEnum(typeToUse.isEnum() ? typeToUse : typeToUse.getSuperclass());
	}

	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver, Enum nativeValue) throws JSONException {
		if (nativeValue == null) {
			return new JsonNull();
		}
		return new JsonPrimitive(nativeValue.name());
	}

	@Override
	public Enum fromJson(SynevioArchiverFromJson archiver, JsonElement json, Enum nativeValue) throws JSONException {
		if (nativeValue != null) {
			return nativeValue;
		}
		if (json instanceof JsonNull) {
			return null;
		}
		String name = checkClass(json, JsonPrimitive.class).getAsString();
		try {
			return Enum.valueOf(mClass, name);
		} catch (IllegalArgumentException e) {
			throw new JSONException(name, e);
		}
	}
}
