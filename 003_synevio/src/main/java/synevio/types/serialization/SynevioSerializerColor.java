/*
 * Writes a Color as one string: its colour space type, then its components and alpha separated by
 * spaces. For example, opaque red in sRGB is written as that type followed by 1.0 0.0 0.0 1.0.
 * Reading parses the type and looks up the matching ColorSpace. It then reads as many components
 * as that space has, and finally the alpha.
 */
package synevio.types.serialization;

import synevio.types.Parsing;
import synevio.types.VarInt;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.color.ColorSpace;

public class SynevioSerializerColor extends SynevioSerializer<Color> {
	private static final String errorMessage;
	
	static
	{
		errorMessage = decodeMessage("");
	}

	// XOR-decodes an obfuscated message string
	private static String decodeMessage(String s)
	{
		char[] chars = s.toCharArray();
		int[] mask = { 2, 80, 104, 98, 10 };
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= mask[i % 5];
		return new String(chars).intern();
	}
	/**
	 * One cached space is shared by every instance and is replaced whenever a different type is
	 * read.
	 */
	private static ColorSpace mCachedColorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
	
	@Override
	public Color fromJson(SynevioArchiverFromJson s, JsonElement json_,
			Color result) throws JSONException {
		// A Color cannot be changed, so a supplied one is returned as is.
		if (result != null)
			return result;
		
		if (json_ instanceof JsonNull)
			return null;
		
		// This cast is outside the try, so a non-primitive fails here without the wrapped message.
		JsonPrimitive je = (JsonPrimitive)json_;
		
		try
		{
			String val = je.getAsString();
			
			VarInt vi = new VarInt(0);
			int type = Parsing.readInt(val, vi, ColorSpace.CS_sRGB);
			ColorSpace cs = mCachedColorSpace;
			
			// The cached space is reused when its type matches; otherwise the requested one is
			// fetched and cached.
			if (cs.getType() != type)
			{
				cs = ColorSpace.getInstance(type);
				mCachedColorSpace = cs;
			}
			
			int compCount = cs.getNumComponents();
			
			float[] comps = new float[compCount];
			for (int i = 0; i < compCount; i++)
				comps[i] = (float)Parsing.readDbl(val, vi, 0);
			
			// Alpha comes last because getComponents appends it after the colour components.
			float alpha = (float)Parsing.readDbl(val, vi, 0);

			result = new Color(cs, comps, alpha);
		}
		catch (Exception e)
		{
			// Any failure in parsing or building the colour surfaces as one JSONException carrying
			// the cause.
			throw new JSONException(errorMessage, e);
		}
		
		return result;
	}

	@Override
	public Class<Color> getSerializerType() {
		return Color.class;
	}

	@Override
	public JsonElement toJson(SynevioArchiverToJson s, Color color)
			throws JSONException {
		if (color == null)
			return new JsonNull();
		
		StringBuilder sb = new StringBuilder(100);
		
		sb.append(color.getColorSpace().getType());
		for (float comp : color.getComponents(null))
			sb.append(' ').append(comp);
		
		return new JsonPrimitive(sb.toString());
	}
}
