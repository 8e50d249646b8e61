package synevio.types.serialization;

import synevio.common.types.trading.a;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Reads objects back from the JSON that SynevioArchiverToJson writes. An object carries its
 * class name under SynevioSerializer.CLASS_NAME_KEY; where that names a class of the expected
 * type, that class is read, else the expected type is.
 */
public class SynevioArchiverFromJson extends SynevioArchiverBaseJson {

	public SynevioArchiverFromJson() {
	}

	/**
	 * Reads a value of the given type.
	 *
	 * @param checkClassName whether a class name in the JSON may pick a subclass of type
	 */
	public Object deserializeToType(final JsonElement json, final Type type, final boolean checkClassName) {
		final Object referenced = getReferenced(json);
		if (referenced != null) {
			return referenced;
		}
		Type target = type;
		if (checkClassName) {
			final Class named = getNamedClass(json);
			final Class declared = getTargetClass(type);
			if (named != null && (declared == null || declared.isAssignableFrom(named))) {
				target = named;
			}
		}
		return getSerializerForType(target).fromJson(this, json, null);
	}

	public Object deserialize(final JsonObject json, final Class cls, final boolean checkClassName) {
		return deserializeToType(json, cls, checkClassName);
	}

	/**
	 * Reads the part of an object that the serializer of cls writes, into template when given.
	 */
	public Object fromJsonOfClass(final Class cls, final JsonElement json, final Object template) {
		return getSerializerForType(cls).fromJson(this, json, template);
	}

	/**
	 * Records a newly made object under its object id, so that later references find it.
	 */
	public void addForRecursive(final JsonElement json, final Object value) {
		if (!mSupportRecursive || !(json instanceof JsonObject)) {
			return;
		}
		final JsonElement id = ((JsonObject) json).get(SynevioObjectIdKey);
		if (id instanceof JsonPrimitive) {
			mIdToObj.put(((JsonPrimitive) id).getAsLongWrapper(), value);
		}
	}

	private Object getReferenced(final JsonElement json) {
		if (!mSupportRecursive || !(json instanceof JsonObject)) {
			return null;
		}
		final JsonElement ref = ((JsonObject) json).get(SynevioObjectRefKey);
		if (!(ref instanceof JsonPrimitive)) {
			return null;
		}
		return mIdToObj.get(((JsonPrimitive) ref).getAsLongWrapper());
	}

	private Class getNamedClass(final JsonElement json) {
		if (!(json instanceof JsonObject)) {
			return null;
		}
		final JsonElement name = ((JsonObject) json).get(SynevioSerializer.CLASS_NAME_KEY);
		if (!(name instanceof JsonPrimitive)) {
			return null;
		}
		try {
			return Class.forName(a.a(name.getAsString()));
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
