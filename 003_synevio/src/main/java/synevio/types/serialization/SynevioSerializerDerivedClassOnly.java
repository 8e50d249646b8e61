/*
 * Writes and reads only the fields declared directly on mClass, without asking the archiver to
 * handle any superclass level. toJson starts from an object built by createJsonObjectFromClass
 * with the runtime class name, then adds each instance field. fromJson creates and registers the
 * target when none is given, passes the JSON through checkClass for a JsonObject, and sets each
 * field it finds. It matches only mClass exactly, and makeSerializerForType hands out a
 * SynevioSerializerDefault instead.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;

import lombok.SneakyThrows;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class SynevioSerializerDerivedClassOnly<T> extends SynevioSerializer<T>
{
	Class<?> mClass;
			
	public SynevioSerializerDerivedClassOnly(Class<?> aClass)
	{
		super();
		
		mClass = aClass;
	}
	
	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver,T object) 
	{
		if(object == null)
			return new JsonNull();
				
		// Uses the object's runtime class name, which differs from mClass when a subclass instance
		// is passed.
		JsonObject json = createJsonObjectFromClass(archiver,object,object.getClass().getName());
				
		// Inherited fields are never written, because only mClass's own declared fields are
		// visited.
		for (Field field : mClass.getDeclaredFields()) 
		{				
			// Static, transient and synthetic fields don't get serialized.
			if ((field.getModifiers() & Modifier.STATIC) == 0) 
			{
				if (((field.getModifiers() & Modifier.TRANSIENT) == 0) && !field.isSynthetic()) 
				{
					field.setAccessible(true);
	
					JsonElement aField = archiver.toJsonOfField(mClass,field,object);
					
					json.add(field.getName(), aField);
					
				}
			}
		}						
		
		return json;
	}
	
	@Override
	@SneakyThrows
	public T fromJson(SynevioArchiverFromJson archiver,JsonElement json, T object) 
	{		
		if(object == null)
		{
			if(json instanceof JsonNull)
				return null;

			object = (T) instantiate(mClass);
			
			// Registration happens before any field is read, just as in the default serializer.
			archiver.addForRecursive(json, object);
		}
		
		// There is no separate path for non-object JSON here, unlike the default serializer.
		JsonObject jsonObject = checkClass(json,JsonObject.class);
			
		for (Field field : mClass.getDeclaredFields()) 
		{				
			// Static, transient and synthetic fields don't get serialized.
			if ((field.getModifiers() & Modifier.STATIC) == 0)
			{
				if (((field.getModifiers() & Modifier.TRANSIENT) == 0) && !field.isSynthetic()) 
				{
					field.setAccessible(true);

					JsonElement jsonFieldElement = jsonObject.get(field.getName());
					
					// Absent keys leave the field unchanged, and nothing is logged.
					if(jsonFieldElement!=null)
					{
						Type aType = field.getGenericType();
						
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

	@Override
	public boolean isSerializerForType(Type aType, Class<?>aClass) 
	{
		//else if the class can take it
		if(mClass.equals(aClass))
			return true;
		else
			return false;
	}

	@Override
	public SynevioSerializer makeSerializerForType(Type aType,Class aClass) 
	{
		// Types requested through this factory get the full superclass-walking default serializer,
		// not another instance of this class.
		return new SynevioSerializerDefault(aClass);
	}
	
	/*---------------------------------------------------------------------------------*\
	 * String table, entries are XOR-encoded
	 \*---------------------------------------------------------------------------------*/
	
	private static String decode(String encoded)
	{
		// Same position mod 5 XOR scheme as the other serializers, with its own masks, and the
		// result is interned.
		char[] chars = encoded.toCharArray();
		
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			
			switch (i % 5)
			{
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 89;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ mask);
		}
		
		return new String(chars).intern();
	}
	
	private static final String FIELD_ERROR = decode("");
}
