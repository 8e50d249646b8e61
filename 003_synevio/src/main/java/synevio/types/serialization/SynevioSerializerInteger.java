/*
 * Converts Integer values to and from JSON number primitives, with JsonNull standing for null in
 * both directions.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

public class SynevioSerializerInteger extends SynevioSerializerNumber<Integer>   {

    private final static String errorMessage = "";
    
    @Override
    public Integer fromJson(SynevioArchiverFromJson synevioArchiverFromJson, JsonElement o, Integer integer) throws JSONException
    {
        // The base class result is discarded. A non-null integer is returned unchanged because an
        // Integer cannot be refilled; only a null one leads to reading the element.
        super.fromJson(synevioArchiverFromJson, o, integer);

        if (integer != null) return integer;
        if (o instanceof JsonNull) return null;
        JsonPrimitive str = (JsonPrimitive)o;
        // Conversion failures are rethrown as JSONException with the original exception kept as
        // the cause.
        try
        {
            return str.getAsIntWrapper();
        } catch (Exception ex)
        {
            throw new JSONException(errorMessage, ex);
        }
    }

    @Override
    public Class<Integer> getSerializerType()
    {
        return Integer.class;
    }

    @Override
    public JsonElement toJson(SynevioArchiverToJson synevioArchiverToJson, Integer integer) throws JSONException
    {
        if (integer == null) return new JsonNull();
        return new JsonPrimitive(integer);
    }

    
}
