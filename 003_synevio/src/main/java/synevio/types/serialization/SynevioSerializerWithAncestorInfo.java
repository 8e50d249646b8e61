/*
 * Extends the default serializer so each JSON object also carries a compressed list of the value's
 * superclasses under specialFieldKey. toJson lets the parent build the object, then
 * getSpecialField adds the list, which is built once per runtime class name and cached in
 * mSpecialFields while holding that map's lock.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SynevioSerializerWithAncestorInfo extends SynevioSerializerDefault {

	public SynevioSerializerWithAncestorInfo(Class clazz) {
		super(clazz);
	}// constructor

	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver, Object nativeValue) {
		if (nativeValue == null) {
			return new JsonNull();
		}// if

		JsonElement json = super.toJson(archiver, nativeValue);
		// Only objects get the extra field; any other JSON shape from the parent is returned
		// unchanged.
		if ((json instanceof JsonObject) && (nativeValue != null)) {
			JsonObject jsonObject = (JsonObject) json;

			JsonPrimitive specialField = getSpecialField(jsonObject, nativeValue);
			jsonObject.add(specialFieldKey, specialField);

			return jsonObject;
		}// if

		return json;
	}// toJson

	private JsonPrimitive getSpecialField(JsonObject jsonObject, Object nativeValue) {
		JsonPrimitive specialField;

		synchronized (mSpecialFields) {
			specialField = mSpecialFields.get(nativeValue.getClass().getName());
			if (specialField == null) {
				// The ancestor list is built once per class and cached.
				// Each name is written as the length of the prefix it shares
				// with the start of the list, followed by the rest of the name.

				String className = nativeValue.getClass().getName();
				StringBuilder compressedHierarchy = new StringBuilder(200);

				// Starts at the direct superclass, so the runtime class itself is never listed,
				// and stops before Object or right after mClass.
				for (Class clazz = nativeValue.getClass().getSuperclass(); !clazz.equals(Object.class); clazz =
						clazz.getSuperclass()) {
					if (compressedHierarchy.length() > 0) {
						compressedHierarchy.append(',');
					}// if

					String clazzName = clazz.getName();
					// Overlap is measured against the start of the whole list, capped by both
					// lengths. Example: list "a.b.Base," and name "a.b.Mid" match on "a.b." (4
					// chars), giving "a.b.Base,4Mid".
					int overlap = 0;
					for (; (overlap < compressedHierarchy.length()) && (overlap < clazzName.length());
							overlap++) {
						if ((clazzName.charAt(overlap) != compressedHierarchy.charAt(overlap)))
							break;
					}// for

					// A zero overlap writes no number, so the name appears in full.
					if (overlap > 0) {
						compressedHierarchy.append(overlap);
					}// if

					compressedHierarchy.append(clazzName.substring(overlap));

					// mClass is appended before the loop ends, so it is the last entry.
					if (clazz.equals(mClass))
						break;
				}// for

				specialField = new JsonPrimitive(compressedHierarchy.toString());
				mSpecialFields.put(nativeValue.getClass().getName(), specialField);
			}// if
		}// synchronized
		return specialField;
	}// getSpecialField

	@Override
	public boolean isSerializerForType(Type descendent, Class<?> ancestor) {
		return getSerializerType().equals(mClass);
	}// isSerializerForType

	@Override
	public SynevioSerializer makeSerializerForType(Type descendent, Class ancestor) {
		// Each ancestor gets a fresh serializer with its own empty cache.
		return new SynevioSerializerWithAncestorInfo(ancestor);
	}// makeSerializerForType

	/**
	 * Keyed by runtime class name; entries are only added, never removed.
	 */
	HashMap<String, JsonPrimitive> mSpecialFields = new HashMap<String, JsonPrimitive>();

	// Strings are stored XOR-ed with a five-value key
	private static String decode(String encoded, int[] key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}// for
		return new String(chars).intern();
	}// decode

	private static final String specialFieldKey = decode("", new int[]{62, 1, 45, 21, 43});
}// class SynevioSerializerWithAncestorInfo
