/*
 * Converts Float values to and from JSON number primitives, with JsonNull standing for null in
 * both directions.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

public class SynevioSerializerFloat extends SynevioSerializerNumber<Float>   {

    private final static String errorMessage = "";
    
    @Override
    public Float fromJson(SynevioArchiverFromJson synevioArchiverFromJson, JsonElement o, Float pojo) throws JSONException
    {
        // The base class result is discarded. A non-null pojo is returned unchanged, since a Float
        // cannot be refilled, and only a null pojo leads to reading the element.
        super.fromJson(synevioArchiverFromJson, o, pojo);

        if (pojo != null) return pojo;
        if (o instanceof JsonNull) return null;
        JsonPrimitive str = (JsonPrimitive)o;
        // Conversion failures are rethrown as JSONException with the original exception kept as
        // the cause.
        try
        {
            return str.getAsFloatWrapper();
        } catch (Exception ex)
        {
            throw new JSONException(errorMessage, ex);
        }
    }

    @Override
    public Class<Float> getSerializerType()
    {
        return Float.class;
    }

    @Override
    public JsonElement toJson(SynevioArchiverToJson synevioArchiverToJson, Float floatvalue) throws JSONException
    {
        if (floatvalue == null) return new JsonNull();
        return new JsonPrimitive(floatvalue);
    }

    
}
