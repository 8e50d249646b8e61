/*
 * Converts Java values into JSON element trees, choosing a serializer from the declared type. When
 * recursive support is on, addRecursiveId gives an object a numeric id and writes it under an id
 * key in that object's JSON. Any later visit to the same instance is emitted as a raw reference,
 * and its id is marked as used. Once the tree is built, eraseExtraRecursiveInfo walks it and
 * strips the id keys that nothing referenced, so only objects that were actually shared keep their
 * ids.
 */
package synevio.types.serialization;

import synevio.common.types.trading.a;
import synevio.types.serialization.gson.JsonArray;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

public class SynevioArchiverToJson extends SynevioArchiverBaseJson {

	private static final String mRecursiveJson;

	private static final int[] TEXT_KEY = {93, 5, 104, 18, 111};
	private static final String[] TEXTS;

	// Texts are stored XOR-encoded and decoded once at class load.
	static {
		mRecursiveJson = decode("");
		TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ TEXT_KEY[i % TEXT_KEY.length]);
		}
		return new String(chars).intern();
	}

	private long mObjId = 1;

	/**
	 * Null becomes JsonNull before any serializer lookup. An instance that already has an id
	 * becomes a reference. Only values not seen before reach the serializer chosen by the declared
	 * type t.
	 */
	public JsonElement toJsonOfClass(final Type t, final Object value) {
		if (value == null) {
			return new JsonNull();
		}
	    JsonElement result = checkRecursive(value);
	    if (result != null) {
	        return result;
	    }
		return getSerializerForType(t).toJson(this, value);
	}

	/**
	 * Returns null when recursion is off or the instance has no id yet. Lookup is by identity,
	 * because mObjToId is an IdentityHashMap. Recording the id as referenced keeps its id key from
	 * being erased later.
	 */
	private JsonElement checkRecursive(final Object value) {
	    if (!mSupportRecursive) {
            return null;
        }
	    final Long objId = mObjToId.get(value);
	    if (objId == null) {
	        return null;
	    }
	    mIdsActuallyReferenced.add(objId);
	    String result = mRecursiveJson + new JsonPrimitive(objId).getAsJsonString(null) + "";
	    // Wrapping the text as JsonElementRaw makes eraseExtraRecursiveInfo treat the reference as
	    // a leaf.
	    return new JsonElementRaw(result);
	}

	private boolean idIsUsed(final Long id) {
            return mIdsActuallyReferenced.contains(id);
	}

	/**
	 * mObjId starts at 1 and is incremented before use, so the first registered object gets id 2
	 * and the next gets 3. Both maps are filled so that removeRecursiveId can go from an id back
	 * to its object.
	 */
	public void addRecursiveId(final Object value, final JsonObject obj) {
	    if (!mSupportRecursive) {
	        return;
	    }
	    mObjToId.put(value, ++mObjId);
	    mIdToObj.put(mObjId, value);
	    obj.add(TEXTS[0], new JsonPrimitive(mObjId));
	}

	/**
	 * Undoes addRecursiveId for one object. If the id key is missing or its value is not a
	 * primitive, the maps stay as they are.
	 */
	public void removeRecursiveId(final JsonObject obj) {
	    if (!mSupportRecursive) {
	        return;
	    }
	    final JsonElement result = obj.remove(TEXTS[0]);
            if (result == null) {
                return;
            }
            if (!(result instanceof JsonPrimitive)) {
                return;
            }
            final Long theObject = ((JsonPrimitive)result).getAsLongWrapper();
	    final Object thePojo = mIdToObj.get(theObject);
            if (thePojo != null) {
                mObjToId.remove(thePojo);
                mIdToObj.remove(theObject);
            }
	}

	/**
	 * Converts an object field to its finest possible JSON.
	 *
	 * This will only work for public fields!
	 */
	public JsonElement toJsonOfField(final Class cls, final String fieldName, final Object value) {
	    final Field field;
	    try {
                // getField finds only public fields, including inherited ones. The name goes
                // through a.c before the lookup.
                field = cls.getField(a.c(cls, fieldName));
            } catch (final SecurityException e) {
                throw new JSONException(TEXTS[4] + value, e);
            } catch (final NoSuchFieldException e) {
                throw new JSONException(TEXTS[3] + value, e);
            }

	    return toJsonOfField(cls, field, value);
	}

	/**
	 * Converts an object field to its finest possible JSON.
	 */
	public JsonElement toJsonOfField(final Class cls, final Field field, final Object targetObject) {
	    final Object value;
	    try {
                field.setAccessible(true);
    	        value = field.get(targetObject);
    	    } catch (final IllegalArgumentException e) {
    	        throw new JSONException(TEXTS[2] + targetObject, e);
    	    } catch (final IllegalAccessException e) {
    	        throw new JSONException(TEXTS[1] + targetObject, e);
    	    }

    	    if (value == null) {
    	        return new JsonNull();
    	    }

	    // The value's runtime class, not the field's declared type, selects the serializer.
	    return toJsonOfClass(value.getClass(), value);
	}

	/**
	 * The walk is depth-first: children are processed before the object's own id key is checked,
	 * so unreferenced ids on nested objects are removed too.
	 */
	public void eraseExtraRecursiveInfo(final JsonElement jo) {
	    if (!mSupportRecursive) {
	        return;
	    }
		if (jo instanceof JsonPrimitive) {
			return;
		}
        if (jo instanceof JsonArray) {
            for (JsonElement e : (JsonArray)jo) {
                eraseExtraRecursiveInfo(e);
            }
            return;
        } else if (jo instanceof JsonElementRaw) {
        	return;
	    } else if (jo instanceof JsonObject) {
	    	final JsonObject jo2 = (JsonObject)jo;

        	boolean shouldRemove = false;
	        for (Map.Entry<String, JsonElement> x : jo2.entrySet()) {
	        	eraseExtraRecursiveInfo(x.getValue());
                // The cast assumes the id key holds a primitive, as addRecursiveId writes it.
                if (x.getKey().equals(TEXTS[0])
                        && !idIsUsed(((JsonPrimitive)x.getValue()).getAsLongWrapper()))
                {
                    shouldRemove = true;
                }
	        }
            // Removal waits until the loop ends, so jo2 is not changed while its entries are being
            // iterated.
            if (shouldRemove) {
    	        removeRecursiveId(jo2);
    	    }
            return;
	    }
	}
}
