/*
 * Keeps an ordered list of JSON elements that can be iterated, read by index and written as one
 * JSON array.
 */
package synevio.types.serialization.gson;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A JSON array.
 */
public class JsonArray extends JsonElement implements Iterable<JsonElement> {
	private final ArrayList<JsonElement> elements = new ArrayList<JsonElement>();

	public void add(JsonElement element) {
		// A null element is stored as JsonNull, so write never meets a null.
		elements.add(element == null ? new JsonNull() : element);
	}

	public JsonElement get(int i) {
		// An index outside 0 to size() - 1 throws IndexOutOfBoundsException.
		return elements.get(i);
	}

	public int size() {
		return elements.size();
	}

	@Override
	public Iterator<JsonElement> iterator() {
		return elements.iterator();
	}

	@Override
	public void write(JsonWriter writer) throws IOException {
		writer.beginArray();
		for (JsonElement e : elements)
			e.write(writer);
		writer.endArray();
	}
}
