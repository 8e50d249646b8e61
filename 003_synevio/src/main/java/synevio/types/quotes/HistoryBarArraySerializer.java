/*
 * Connects HistoryBarArray to the JSON archiver by storing the whole list as one string under
 * valuesKey rather than as a JSON array. toJson builds the object and asks the list for its
 * comma-separated text. fromJson pulls that string back out and parses it from position 0,
 * optionally into a list the caller already holds.
 */
package synevio.types.quotes;

import synevio.types.VarInt;
import synevio.types.serialization.SynevioArchiverFromJson;
import synevio.types.serialization.SynevioArchiverToJson;
import synevio.types.serialization.SynevioSerializer;
import synevio.types.serialization.JSONException;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class HistoryBarArraySerializer extends SynevioSerializer<HistoryBarArray>
{
    Class mClass, mValueClass;
    public static final String valuesKey = decode("");
    
    //XOR-decodes an embedded string
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; ++i)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
        
    public HistoryBarArraySerializer()
    {
        mClass = HistoryBarArray.class;
        mValueClass = null;
    }
    
    @Override
    public HistoryBarArray fromJson(SynevioArchiverFromJson cafj, JsonElement dataToRead, HistoryBarArray objectAlreadyAllocated) throws JSONException
    {
        // A JSON null yields null when no list was supplied, and returns the supplied list
        // unchanged otherwise.
        if (objectAlreadyAllocated==null)
            if (dataToRead instanceof JsonNull)
                return null;
        
        if (dataToRead instanceof JsonNull)
            return objectAlreadyAllocated;
        
        // checkClass is applied both to the element and to the value under valuesKey, so the input
        // must be an object holding a primitive at that key.
        JsonObject cast = (JsonObject)checkClass(dataToRead, JsonObject.class);
        JsonPrimitive inputData = (JsonPrimitive)checkClass(cast.get(valuesKey), JsonPrimitive.class);  
        
        HistoryBarArray object = HistoryBarArray.customJsonDeserializer(objectAlreadyAllocated, inputData.getAsString(), new VarInt(0));
              
        // The parsed list is registered with the archiver against the JSON element it came from.
        cafj.addForRecursive(dataToRead, object);      
        
        return object;
    }

    @Override
    public Class getSerializerType()
    {
        return mClass;
    }

    @Override
    public JsonElement toJson(SynevioArchiverToJson cato, HistoryBarArray dataToWrite) throws JSONException
    {
        if (dataToWrite==null)
            return new JsonNull();
        
        JsonObject object = createJsonObjectFromClass(cato, dataToWrite, dataToWrite.getClass().getName());
        // The capacity is an initial guess of 100 characters per bar, and the builder grows if the
        // text is longer.
        StringBuilder buff = new StringBuilder(dataToWrite.size()*100);
        dataToWrite.customJsonSerializer(buff);
        JsonPrimitive primitive = new JsonPrimitive(buff.toString());
        object.add(valuesKey, primitive);
        return object;
    }

    @Override
    public boolean isSerializerForType(Type typeOfT, Class DerivedType)
    {
        // Matches the exact class only, so a subclass of HistoryBarArray is not claimed by this
        // serializer.
        return mClass.equals(DerivedType);
    }

    @Override
    public SynevioSerializer makeSerializerForType(Type typeOfT, Class DerivedType)
    {
        // Each request gets a new instance.
        return new HistoryBarArraySerializer();
    }  
}
