/*
 * Turns an object into a JSON object and back by reflection, one class level at a time. toJson
 * first has the archiver serialize the same object as its superclass, then adds the class name key
 * and each instance field declared directly on mClass. fromJson mirrors this order: it creates the
 * target when none is given, registers it with the archiver, fills the superclass fields, then
 * this class's own fields. makeSerializerForType builds one instance per concrete class, and the
 * archiver chains these levels through getSuperclass.
 */
package synevio.types.serialization;

import synevio.common.types.trading.a;
import synevio.types.serialization.gson.JsonArray;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

import lombok.SneakyThrows;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;

public class SynevioSerializerDefault extends SynevioSerializer<Object>
{
	/**
	 * The one class level whose declared fields this instance reads and writes; fields of any
	 * superclass are handed back to the archiver.
	 */
	Class<?> mClass;	
	/**
	 * Built once in the class constructor and reused as the class name value for every object this
	 * instance writes.
	 */
	JsonPrimitive mClassName = null;
	
	/**
	 * mClass stays null here, and toJson and fromJson call mClass.getSuperclass() for any non-null
	 * object, so this form can serve only to make per-class instances through
	 * makeSerializerForType.
	 */
	public SynevioSerializerDefault()
	{
		super();
		mClass = null;
	}
		
	public SynevioSerializerDefault(Class<?> aClass)
	{
		super();
		mClass = aClass;
		
		mClassName = new JsonPrimitive(aClass.getName());
	}

	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver,Object object) 
	{
		if(object == null)
			return new JsonNull();
		
		// The superclass level is written first, so its keys are already present before this
		// class's fields are added; if that level returns anything other than a JsonObject, the
		// element is returned unchanged and this class's fields are not written.
		JsonElement json = archiver.toJsonOfClass(mClass.getSuperclass(), object);
		
		if(json instanceof JsonObject)
		{
			JsonObject jsonObject = (JsonObject) json;
			
			// a collection superclass holds its values under the class name key
			if (!(jsonObject.get(STRINGS[0]) instanceof JsonArray))
				jsonObject.add(STRINGS[0], mClassName);
			
			// getDeclaredFields lists only this class's own fields, because inherited ones were
			// written by the superclass call above.
			for (Field field : mClass.getDeclaredFields()) 
			{				
				// Static, transient and synthetic fields don't get serialized.
				if ((field.getModifiers() & Modifier.STATIC) == 0) 
				{
					if (((field.getModifiers() & Modifier.TRANSIENT) == 0) && !field.isSynthetic()) 
					{
						// Private fields cannot be read by reflection until they are made
						// accessible.
						field.setAccessible(true);
		
						JsonElement jsonField = archiver.toJsonOfField(mClass,field,object);
						
						jsonObject.add(field.getName(), jsonField);
					}
				}
			}	
			
			return jsonObject;
		}
		else
			return json;
		
	}
	
	@Override
	@SneakyThrows
	public Object fromJson(SynevioArchiverFromJson archiver,JsonElement json, Object object) 
	{		
		// A caller-supplied object is filled in place; only when it is null is a new instance
		// created, and a JsonNull with no target yields null.
		if(object == null)
		{
			if(json instanceof JsonNull)
				return null;

			object = instantiate(mClass);
			
			// The new object is registered before any superclass or field is read, so the
			// registration already exists while those nested reads run.
			archiver.addForRecursive(json, object);
		}
		
		
		// The superclass level fills the same object first, and its return value replaces the
		// local reference.
		object = (Object) archiver.fromJsonOfClass(mClass.getSuperclass(),json, object);

		// Any JSON that is not an object gets only the superclass handling above.
		if(json instanceof JsonObject)
		{
			JsonObject jsonObject = (JsonObject)json;
			
			for (Field field : mClass.getDeclaredFields()) 
			{				
				// Static, transient and synthetic fields don't get serialized.
				if ((field.getModifiers() & Modifier.STATIC) == 0)
				{
					if (((field.getModifiers() & Modifier.TRANSIENT) == 0) && !field.isSynthetic()) 
					{
						field.setAccessible(true);

						JsonElement jsonFieldElement = jsonObject.get(field.getName());
						
						// A missing key leaves the field at whatever value the instance already
						// had, and is reported only in debug mode.
						if(jsonFieldElement!=null)
						{
							Type aType = field.getGenericType();
							
							// The generic type is passed rather than the raw class, so a
							// parameterized field such as a List of Double carries its element
							// type.
							Object objectField = archiver.deserializeToType(jsonFieldElement,aType,true);
							
							try 
							{
								field.set(object, objectField);
							} 	
							catch (Exception ex) 
							{
								throw new JSONException(FIELD_ERROR + field.getName(),ex);
							}								

						}
						else
						{
							if(debug)
								logError(DEBUG_ERROR+mClass.getSimpleName()+ "" + field.getName() + DEBUG_ERROR_MISSING);
						}
					}
				}
			}
			
			if(debug)
			{
				// The check runs only at the level of the object's exact runtime class; superclass
				// levels see the subclass's keys and would wrongly flag them.
				if(object.getClass().equals(mClass))
				{
					//check for fields in the json that don't get deserialized
					//these are indicative of mismatches.
					for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet())
					{					
						String key = entry.getKey();
						
						// reserved keys are not checked against the fields
						if(key.equals(STRINGS[0]))
							continue;
						
						if(key.equals(STRINGS[9]))
							continue;
						
						if(key.equals(STRINGS[11]))
							continue;
						
						if(key.equals(STRINGS[2]))
							continue;

						if(key.equals(STRINGS[8]))
							continue;
						
						if(key.equals(STRINGS[12]))
							continue;
						
						if(key.equals(STRINGS[7]))
							continue;
						
						if(key.equals(STRINGS[5]))
							continue;
						
						// A key counts as known once any class from mClass up to, but not
						// including, Object declares the field named by a.c for that class and
						// key.
						boolean badKey = true;
						
						Class<?> aClass = mClass;
						
						while((!aClass.equals(Object.class)) && badKey)
						{
							try
							{							
								Field aField = aClass.getDeclaredField(a.c(aClass,key));
								
								if(aField != null)
								{
									badKey = false;
									break;
								}
							}
							catch(NoSuchFieldException ex)
							{
								// not declared here, try the superclass
							}
							
							aClass = aClass.getSuperclass();
						}
						
						// Keys that match no field on any level are logged with the class name,
						// and the object is still returned.
						if(badKey)
							logger.error(STRINGS[3] + key + STRINGS[1] + mClass.getSimpleName());						
						
					}
				}
			}
		}
				
		return object;
	}

	@Override
	public Class getSerializerType() 
	{
		return mClass;
	}

	/**
	 * Matches any type, so this serializer can serve as the catch-all that builds a per-class
	 * instance.
	 */
	@Override
	public boolean isSerializerForType(Type aType, Class<?>aClass) 
	{
		return true;
	}

	@Override
	public SynevioSerializer makeSerializerForType(Type aType,Class aClass) 
	{
		return new SynevioSerializerDefault(aClass);
	}
	
	/*---------------------------------------------------------------------------------*\
	 * String table, entries are XOR-encoded
	 \*---------------------------------------------------------------------------------*/
	
	private static String decode(String encoded)
	{
		// Each character is XORed with a mask picked by its position mod 5, so indices 0 and 5
		// share a mask; running decode twice on its own output returns the input, and the result
		// is interned.
		char[] chars = encoded.toCharArray();
		
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			
			switch (i % 5)
			{
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 66;
					break;
				default:
					mask = 120;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ mask);
		}
		
		return new String(chars).intern();
	}
	
	/**
	 * Entries are used by index throughout this class, so reordering them changes which key or
	 * message each use refers to.
	 */
	private static final String[] STRINGS = new String[] 
	{
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};
	
	private static final String FIELD_ERROR = STRINGS[6];
	private static final String DEBUG_ERROR_MISSING = STRINGS[4];
	private static final String DEBUG_ERROR = STRINGS[10];
}
