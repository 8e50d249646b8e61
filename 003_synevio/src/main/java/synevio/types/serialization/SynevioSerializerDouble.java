/*
 * Maps Double values to a JSON number primitive and back, with null in Java and JsonNull in JSON
 * standing for each other in both directions.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

import lombok.SneakyThrows;

public class SynevioSerializerDouble extends SynevioSerializerNumber<Double>
{
	@Override
	@SneakyThrows
	public Double fromJson(SynevioArchiverFromJson archiver,JsonElement json,Double object)  throws JSONException
	{
		super.fromJson(archiver,json,object);
		
		// A non-null object passed in is returned as is, and the JSON is not read.
		if(object!=null)
			return object;
		
		if(json instanceof JsonNull)
			return null;
		
		// A JSON element that is neither JsonNull nor a primitive fails this cast with a
		// ClassCastException, which is not wrapped because it happens outside the try.
		JsonPrimitive jsonPrim = (JsonPrimitive)json;
		
		try
		{
			// Any failure converting the primitive to a Double is rethrown as a JSONException that
			// keeps the cause.
			return jsonPrim.getAsDoubleWrapper();
		}
		catch(Exception ex)
		{
			throw new JSONException(ERROR_MESSAGE,ex);
		}
	}
	
	@Override
	public Class<Double> getSerializerType() 
	{
		return Double.class;
	}

	@Override
	public JsonElement toJson(SynevioArchiverToJson archiver,Double object)  throws JSONException
	{
		if(object == null)
			return new JsonNull();
				
		// The boxed value goes straight into the primitive; null never reaches here because of the
		// check above.
		JsonPrimitive json = new JsonPrimitive(object);
		
		return json;
	}
	
	/*---------------------------------------------------------------------------------*\
	 * String table, entries are XOR-encoded
	 \*---------------------------------------------------------------------------------*/
	
	private static String decode(String encoded)
	{
		// Same XOR scheme as the other serializers, where a mask is chosen by the character's
		// index mod 5, and the result is interned.
		char[] chars = encoded.toCharArray();
		
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			
			switch (i % 5)
			{
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 127;
					break;
				default:
					mask = 92;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ mask);
		}
		
		return new String(chars).intern();
	}
	
	/**
	 * Decoded once when the class is loaded and reused for every conversion failure.
	 */
	private static final String ERROR_MESSAGE = decode("");
}
