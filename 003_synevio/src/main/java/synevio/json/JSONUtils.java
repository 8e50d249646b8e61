/*
 * Null-skipping put helpers and null-tolerant get helpers over json-simple objects, plus an
 * indenting pretty-printer. Integers are stored as Long, BigDecimals as plain strings and enums by
 * name. prettyPrint parses the text once and then walks the tree recursively, building the output
 * in one StringBuilder.
 */
package synevio.json;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Helpers over json-simple for the JSON the program shows and keeps (events, trades, quotes, schemas).
 * The put methods leave a null value out.
 */
@SuppressWarnings("unchecked")
public class JSONUtils
{
	public static void putObject(JSONObject obj, String key, Object value)
	{
		if (value != null)
			obj.put(key, value);
	}

	public static void putString(JSONObject obj, String key, String value)
	{
		putObject(obj, key, value);
	}

	public static void putLong(JSONObject obj, String key, Long value)
	{
		putObject(obj, key, value);
	}

	/**
	 * Widens to Long so that every integer value in an object has the one type that json-simple's
	 * parser also produces.
	 */
	public static void putLong(JSONObject obj, String key, Integer value)
	{
		putObject(obj, key, value == null ? null : Long.valueOf(value.longValue()));
	}

	/**
	 * The primitive overload always puts; there is no null to skip.
	 */
	public static void putLong(JSONObject obj, String key, long value)
	{
		obj.put(key, value);
	}

	public static void putDouble(JSONObject obj, String key, Double value)
	{
		putObject(obj, key, value);
	}

	public static void putBigDecimal(JSONObject obj, String key, BigDecimal value)
	{
		// toPlainString avoids exponent form, so 1E+3 is stored as the string "1000" rather than
		// as a number.
		putObject(obj, key, value == null ? null : value.toPlainString());
	}

	public static void putBoolean(JSONObject obj, String key, Boolean value)
	{
		putObject(obj, key, value);
	}

	/**
	 * Puts the enum constant's name.
	 */
	public static void putEnum(JSONObject obj, String key, Object value)
	{
		// Values that are not enums fall back to toString.
		putObject(obj, key, value == null ? null : value instanceof Enum ? ((Enum<?>) value).name() : value.toString());
	}

	public static void putJSONArray(JSONObject obj, String key, JSONArray value)
	{
		putObject(obj, key, value);
	}

	public static void arrayAdd(JSONArray array, String value)
	{
		array.add(value);
	}

	public static Object getObject(JSONObject obj, String key)
	{
		// A null object gives null for every key.
		return obj == null ? null : obj.get(key);
	}

	public static String getString(JSONObject obj, String key)
	{
		return getString(obj, key, null);
	}

	public static String getString(JSONObject obj, String key, String defaultValue)
	{
		Object value = getObject(obj, key);
		// Non-string values are turned into text, e.g. Long 5 gives "5"; an absent key gives the
		// default.
		return value == null ? defaultValue : value.toString();
	}

	/**
	 * @return the JSON text laid out with one member a line, indented by depth; a text that isn't JSON comes back as it is
	 */
	public static String prettyPrint(String json)
	{
		if (json == null)
			return null;
		try
		{
			StringBuilder sb = new StringBuilder();
			prettyPrint(new JSONParser().parse(json), sb, 0);
			return sb.toString();
		}
		catch (ParseException e)
		{
			// Text the parser rejects is returned unchanged rather than thrown.
			return json;
		}
	}

	private static void indent(StringBuilder sb, int depth)
	{
		for (int i = 0; i < depth; i++)
			sb.append("  ");
	}

	/**
	 * Maps and lists recurse with depth + 1; any other value is written as a scalar.
	 */
	private static void prettyPrint(Object value, StringBuilder sb, int depth)
	{
		if (value instanceof Map)
		{
			Map<Object, Object> map = (Map<Object, Object>) value;
			if (map.isEmpty())
			{
				sb.append("{}");
				return;
			}
			sb.append("{\n");
			int n = 0;
			for (Map.Entry<Object, Object> e : map.entrySet())
			{
				indent(sb, depth + 1);
				// Keys are escaped so quotes or control characters in a key keep the output valid
				// JSON.
				sb.append('"').append(JSONValue.escape(String.valueOf(e.getKey()))).append("\": ");
				prettyPrint(e.getValue(), sb, depth + 1);
				// The counter n leaves off the comma after the last entry: with 3 entries, commas
				// follow the 1st and 2nd only.
				sb.append(++n < map.size() ? ",\n" : "\n");
			}
			indent(sb, depth);
			sb.append('}');
		}
		else if (value instanceof List)
		{
			List<Object> list = (List<Object>) value;
			if (list.isEmpty())
			{
				sb.append("[]");
				return;
			}
			sb.append("[\n");
			for (int i = 0; i < list.size(); i++)
			{
				indent(sb, depth + 1);
				prettyPrint(list.get(i), sb, depth + 1);
				sb.append(i + 1 < list.size() ? ",\n" : "\n");
			}
			indent(sb, depth);
			sb.append(']');
		}
		else
		{
			// json-simple writes the scalar: strings quoted and escaped, null as null.
			sb.append(JSONValue.toJSONString(value));
		}
	}
}
