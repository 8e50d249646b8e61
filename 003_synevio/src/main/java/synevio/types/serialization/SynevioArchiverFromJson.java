package synevio.types.serialization;

import synevio.common.types.trading.a;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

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
		final SynevioSerializer collection = getCollectionSerializer(target);
		if (collection != null && !(json instanceof JsonNull)) {
			// the comparator key is the values key as well, so the empty collection is made here
			final Object value = collection.instantiate(collection.getSerializerType());
			addForRecursive(json, value);
			return collection.fromJson(this, json, value);
		}
		return getSerializerForType(target).fromJson(this, json, null);
	}

	/**
	 * Map and collection JSON holds its values where the class name would be, so these are
	 * read as the declared type: an interface gets the plainest class that implements it,
	 * and the type arguments give the classes of the keys and values.
	 */
	private SynevioSerializer getCollectionSerializer(final Type type) {
		Class cls = getTargetClass(type);
		if (cls == null) {
			return null;
		}
		if ((cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) && (Map.class.isAssignableFrom(cls) || Collection.class.isAssignableFrom(cls))) {
			for (final Class concrete : new Class[] { HashMap.class, TreeMap.class, ArrayList.class, HashSet.class, TreeSet.class, LinkedList.class }) {
				if (cls.isAssignableFrom(concrete)) {
					cls = concrete;
					break;
				}
			}
		}
		final SynevioSerializer serializer = getSerializerForType(cls);
		final Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
		if (serializer instanceof SynevioSerializerMap) {
			return new SynevioSerializerMap(cls, getArgumentClass(args, 0), getArgumentClass(args, 1));
		}
		if (serializer instanceof SynevioSerializerCollection) {
			return new SynevioSerializerCollection(cls, getArgumentClass(args, 0));
		}
		return null;
	}

	private Class getArgumentClass(final Type[] args, final int index) {
		final Class cls = index < args.length ? getTargetClass(args[index]) : null;
		return cls != null ? cls : Object.class;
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
