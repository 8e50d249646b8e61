/*
 * Converts a TradeArray to and from JSON by packing the whole array into one string primitive
 * inside a JSON object that also records the class name. toJson has the array write its own text
 * and stores it under valuesKey. fromJson reads that string back, hands it to TradeArray's custom
 * deserializer, and registers the result with the archiver.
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

public class TradeArraySerializer extends SynevioSerializer<TradeArray> {
    public static final String valuesKey = ("").intern();
    Class mClass = TradeArray.class;
    Class mValueClass = null;

    @Override
    public TradeArray fromJson(SynevioArchiverFromJson ar, JsonElement el, TradeArray object) throws JSONException {
        // A JSON null leaves a supplied target unchanged and otherwise yields null.
        if (object != null && el instanceof JsonNull) return object;
        if (object == null && el instanceof JsonNull) return null;
        JsonObject jo = checkClass(el, JsonObject.class);
        JsonPrimitive primitive = checkClass(jo.get(valuesKey), JsonPrimitive.class);
        TradeArray oe = TradeArray.customJsonDeserializer(ar, object, primitive.getAsString(), new VarInt(0));
        // Records the pairing of this JSON element with the rebuilt array in the archiver before
        // returning it.
        ar.addForRecursive(el, oe);
        return oe;
    }

    @Override
    public Class getSerializerType() {
        return mClass;
    }

    @Override
    public JsonElement toJson(SynevioArchiverToJson ar, TradeArray object) throws JSONException {
        if (object == null) return new JsonNull();
        JsonObject jo = createJsonObjectFromClass(ar, object, object.getClass().getName());
        // Presizes the buffer at 100 characters per element, so a 50-element array starts with
        // 5000.
        StringBuilder test = new StringBuilder(object.size() * 100);
        object.customJsonSerializer(ar, test);
        JsonPrimitive jp = new JsonPrimitive(test.toString());
        jo.add(valuesKey, jp);
        return jo;
    }

    @Override
    public boolean isSerializerForType(Type type, Class objToNext) {
        // Uses equals, so subclasses of TradeArray are not matched; only the exact class is.
        return mClass.equals(objToNext);
    }

    @Override
    public SynevioSerializer makeSerializerForType(Type type, Class objToNext) {
        return new TradeArraySerializer();
    }

}
