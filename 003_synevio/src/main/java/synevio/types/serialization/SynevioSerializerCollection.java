/*
 * Converts collections to and from a JSON object that holds the elements in an array and, for a
 * sorted set with a comparator, that comparator serialized beside them. toJson writes each element
 * under the class it actually has. fromJson either fills a collection it is given or builds one of
 * mClass, passing the stored comparator to it if there is one. It registers a new collection with
 * the archiver before any element is read, then appends each element decoded as mValueClass.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonArray;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

public class SynevioSerializerCollection extends SynevioSerializer<Collection> {

	Class mClass; // Collection class to instantiate
	Class mValueClass; // What class should the values be stored as

	public final static String valuesKey, comparatorKey;
	static
	{
		comparatorKey = decodeKey("");
		valuesKey = decodeKey("");
	}

	// XOR-decodes an obfuscated key string
	private static String decodeKey(String s)
	{
		char[] chars = s.toCharArray();
		// Each char is XORed with the mask entry at its index modulo 5, so index 7 uses mask[2],
		// which is 80.
		int[] mask = { 41, 105, 80, 30, 38 };
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= mask[i % 5];
		return new String(chars).intern();
	}
	public SynevioSerializerCollection(Class mClass, Class mValueClass)
	{
		this.mClass = mClass;
		this.mValueClass = mValueClass;
	}
	public SynevioSerializerCollection()
	{
		mValueClass = null;
	}
	@Override
	public Collection fromJson(SynevioArchiverFromJson d, JsonElement json_,
			Collection result) throws JSONException {
		// A caller-supplied collection is filled in place; only a null one triggers the JSON-null
		// check and construction.
		if (result == null)
		{
			if (json_ instanceof JsonNull)
				return null;

			Comparator comparator = null;
			if (json_ instanceof JsonObject)
			{
				JsonObject jo = (JsonObject)json_;
				JsonElement comparatorEle = jo.get(comparatorKey);
				if (comparatorEle != null)
				{
					// The comparator entry must be a JSON object, or this cast throws.
					jo = (JsonObject)comparatorEle;

					comparator = (Comparator)d.deserialize(jo, Comparator.class, true);
				}
			}

			if (comparator == null)
				result = (Collection)instantiate(mClass);
			else
				result = (Collection)instantiateWithComparator(mClass, comparator);
			
			// The new collection is registered against this JSON before any element is
			// deserialized.
			d.addForRecursive(json_, result); 
		}
		
		// This runs for supplied collections too, so the JSON must be an object holding an array
		// under valuesKey.
		JsonObject jo = checkClass(json_, JsonObject.class);
		JsonArray ja = checkClass(jo.get(valuesKey), JsonArray.class);

		for (int i = 0, size = ja.size(); i < size; i++)
			result.add(d.deserializeToType(ja.get(i), mValueClass, true));
		
		return result;
	}


	@Override
	public Class getSerializerType() {
		return mClass;
	}

	@Override
	public JsonElement toJson(SynevioArchiverToJson s, Collection list) throws JSONException {
		if (list == null)
			return new JsonNull();
		
		JsonObject result = createJsonObjectFromClass(s, list, list.getClass().getName());
		
		JsonArray ja = new JsonArray();
		for (Object value : list)
		{
			JsonElement je;
			
			// A null element has no runtime class, so it is written using mValueClass.
			Class c = value == null ? mValueClass : value.getClass();
			je = s.toJsonOfClass(c, value);
			ja.add(je);
		}
		
		if (list instanceof SortedSet)
		{
			Comparator comp = ((SortedSet)list).comparator();
			if (comp != null)
			{
				// Store the comparator next to the values so it can be restored on load
				JsonElement serializedComparatorJE = s.toJsonOfClass(comp.getClass(), comp);
				result.add(comparatorKey, serializedComparatorJE);
			}
		}
		// after the comparator: its key is the values key as well
		result.add(valuesKey, ja);

		return result;
	}


	@Override
	public boolean isSerializerForType(Type t, Class c) {
		// Only interfaces declared directly on c are checked, not those a superclass implements.
		for (Class i : c.getInterfaces())
		{			
			if (Collection.class.isAssignableFrom(i))
				return true;
		}
		return false;
	}


	@Override
	public SynevioSerializer makeSerializerForType(Type t, Class c) {
		// Elements are later read with Object.class as their target type.
		return new SynevioSerializerCollection(c, Object.class);
	}
}
