/*
 * Stores an AWT Font as one JSON string holding family name, point size and style, in that order,
 * and rebuilds a Font from that string; JsonNull stands for a null font in both directions.
 */
package synevio.types.serialization;

import synevio.types.Parsing;
import synevio.types.VarInt;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

import java.awt.Font;

public class SynevioSerializerFont extends SynevioSerializer<Font>   {

    private final static String errorMessage= "";
    
    @Override
    public Font fromJson(SynevioArchiverFromJson synevioArchiverFromJson, JsonElement o, Font font) throws JSONException
    {
        // An existing font is returned as is; only a null target is rebuilt from the element.
        if (font != null) return font;
        if (o instanceof JsonNull) return null;
        JsonPrimitive str = (JsonPrimitive)o;   
        try
        {
            String s = str.getAsString();

            VarInt intValueStartsPtr = new VarInt(0);

            String fontName = Parsing.readString(s, intValueStartsPtr, "");
            // Size is read before style because toJson writes them in that order, while the Font
            // constructor below takes style before size.
            int fontSize = Parsing.readInt(s, intValueStartsPtr, 10);
            int fontStyleInt = Parsing.readInt(s, intValueStartsPtr, 0);
                        
            font = new Font(fontName, fontStyleInt, fontSize);
            return font;
        } catch (Exception ex)
        {
            // Any parsing or construction failure is rethrown as JSONException with the cause
            // attached.
            throw new JSONException(errorMessage, ex);
        }
    }

    @Override
    public Class<Font> getSerializerType()
    {
        return Font.class;
    }

    @Override
    public JsonElement toJson(SynevioArchiverToJson synevioArchiverToJson, Font font) throws JSONException
    {
        if (font == null) return new JsonNull();
        StringBuilder sb = new StringBuilder(100);
        // The family name is written, so the family is what fromJson later passes to the Font
        // constructor as its name.
        sb.append(font.getFamily());
        sb.append("");
        sb.append(font.getSize());
        sb.append("");
        sb.append(font.getStyle());
        return new JsonPrimitive(sb.toString());
    }
    
}
