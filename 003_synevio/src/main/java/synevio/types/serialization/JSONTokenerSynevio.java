/*
 * Parses JSON text from a SynevioBufReader into this package's tree of JsonObject, JsonArray,
 * JsonPrimitive and JsonNull, giving one top-level value per call. init must run before
 * getNextElement, because it creates the reader. read recurses into objects and arrays, and each
 * reader failure comes out as a JSONException.
 */
package synevio.types.serialization;

import synevio.types.serialization.gson.JsonArray;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.serialization.gson.JsonNull;
import synevio.types.serialization.gson.JsonObject;
import synevio.types.serialization.gson.JsonPrimitive;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Reads JSON text into JsonElements, one top-level value after the other, with gson's
 * streaming JsonReader.
 */
public class JSONTokenerSynevio {
	private JsonReader reader;

	public void init(SynevioBufReader in) {
		reader = new JsonReader(in);
		// Lenient mode lets the stream hold many top-level values one after another, and it
		// accepts non-standard forms such as unquoted names.
		reader.setLenient(true);
	}

	/**
	 * The next top-level value of the text; null at its end.
	 */
	public JsonElement getNextElement() {
		try {
			if (reader.peek() == JsonToken.END_DOCUMENT)
				return null;
			return read();
		} catch (IOException e) {
			throw new JSONException(e.getMessage(), e);
		} catch (IllegalStateException e) {
			throw new JSONException(e.getMessage(), e);
		}
	}

	private JsonElement read() throws IOException {
		switch (reader.peek()) {
		case BEGIN_OBJECT: {
			JsonObject o = new JsonObject();
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				o.add(name, read());
			}
			reader.endObject();
			return o;
		}
		case BEGIN_ARRAY: {
			JsonArray a = new JsonArray();
			reader.beginArray();
			while (reader.hasNext())
				a.add(read());
			reader.endArray();
			return a;
		}
		case STRING:
			return new JsonPrimitive(reader.nextString());
		case NUMBER:
			// The number is read as text and made a BigDecimal, so digits such as 0.1 or a long
			// beyond double precision stay exact.
			return new JsonPrimitive(new BigDecimal(reader.nextString()));
		case BOOLEAN:
			return new JsonPrimitive(reader.nextBoolean());
		case NULL:
			reader.nextNull();
			return new JsonNull();
		default:
			// Reached only for a token that cannot start a value; its name becomes the message.
			throw new JSONException(reader.peek().toString());
		}
	}
}
