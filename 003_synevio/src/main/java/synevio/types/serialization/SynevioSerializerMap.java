package synevio.types.serialization;

import synevio.types.serialization.gson.JsonArray;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

public class SynevioSerializerMap extends SynevioSerializer<Map> {
	// Classes used for the keys, the values and the map itself
	Class	mKeyClass			= null;
	Class	mValueClass			= null;
	Class	mClass				= null;

	public SynevioSerializerMap() {
	}// constructor()

	public SynevioSerializerMap(Class clazz, Class kClass, Class vClass) {
		super();
		mKeyClass = kClass;
		mValueClass = vClass;
		mClass = clazz;
	}// constructor(_,_,_)

	public Class guessKeyType(Map map) {
		return null;
	}// guessKeyType

	@Override
	public Map fromJson(SynevioArchiverFromJson archiver, JsonElement json, Map nativeValue) throws JSONException {
		// An existing object is filled in as it is
		if (nativeValue == null) {
			// Are we doing a null?
			if (json instanceof JsonNull) {
				return null;
			}// if

			Comparator comp = null;

			if (json instanceof JsonObject) {
				JsonElement elem = ((JsonObject) json).get(comparatorKey);
				JsonObject comp_json = (JsonObject) checkClass(elem, JsonObject.class);
				if (comp_json != null) {
					// A stored comparator is used to rebuild a sorted map
					comp = (Comparator) archiver.deserialize(comp_json, Comparator.class, true);
				}// if
			}// if

			if (comp == null) {
				nativeValue = (Map) instantiate(mClass);
			} else {
				nativeValue = (Map) instantiateWithComparator(mClass, comp);
			}// else

			// for circular references we have to do this before deserializing children
			archiver.addForRecursive(json, nativeValue);
		}// if

		Map map = nativeValue;

		JsonObject jsonObject = (JsonObject) checkClass(json, JsonObject.class);
		JsonArray arr = (JsonArray) checkClass(jsonObject.get(valuesKey), JsonArray.class);

		// keys and values alternate, so the length must be even
		int arrayLength = arr.size();
		for (int i = 0; i < arrayLength; i += 2) {
			map.put(archiver.deserializeToType(arr.get(i), mKeyClass, true), archiver.deserializeToType(arr.get(i + 1), mValueClass,
					true));
		}// for
		return map;
	}// fromJson

	@Override
	public Class getSerializerType() {
		return mClass;
	}// getSerializerType

	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver, Map map) throws JSONException {
		// Did we have no object?
		if (map == null) {
			return new JsonNull();
		}// if

		JsonObject jsonObject = createJsonObjectFromClass(archiver, map, map.getClass().getName());
		JsonArray arr = new JsonArray();
		for (Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();

			Object key = entry.getKey();
			Object value = entry.getValue();

			Class keyClazz = (key == null) ? mKeyClass : key.getClass();
			Class valueClazz = (value == null) ? mValueClass : value.getClass();

			arr.add(archiver.toJsonOfClass(keyClazz, entry.getKey()));
			arr.add(archiver.toJsonOfClass(valueClazz, entry.getValue()));
		}// for
		jsonObject.add(valuesKey, arr);

		if (map instanceof SortedMap) {
			SortedMap sm = ((SortedMap) map);
			Comparator comp = sm.comparator();
			if (comp != null) {
				JsonElement compJson = archiver.toJsonOfClass(comp.getClass(), comp);
				jsonObject.add(comparatorKey, compJson);
			}// if
		}// if

		return jsonObject;
	}// toJson

	// Strings are stored XOR-ed with a five-value key
	private static String decode(String encoded, int[] key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}// for
		return new String(chars).intern();
	}// decode

	public static final String	valuesKey		= decode("", new int[]{74, 50, 8, 19, 104});
	public static final String	comparatorKey	= decode("", new int[]{74, 50, 8, 19, 104});

	@Override
	public boolean isSerializerForType(Type descendent, Class ancestor) {
		Class[] interfaces = ancestor.getInterfaces();
		for (int i = interfaces.length - 1; i >= 0; i--) {
			Class c = interfaces[i];
			if (Map.class.isAssignableFrom(c)) {
				return true;
			}// if
		}// for
		return false;
	}// isSerializerForType

	@Override
	public SynevioSerializer makeSerializerForType(Type descendent, Class ancestor) {
		return new SynevioSerializerMap(ancestor, Object.class, Object.class);
	}// makeSerializerForType
}// class SynevioSerializerMap
