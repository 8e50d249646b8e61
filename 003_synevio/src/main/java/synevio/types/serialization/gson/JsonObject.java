/*
 * Holds named JSON members in a LinkedHashMap, so the written text lists them in the order they
 * were added, through gson's JsonWriter.
 */
package synevio.types.serialization.gson;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object; its members keep the order in which they were added.
 */
public class JsonObject extends JsonElement {
	private final LinkedHashMap<String, JsonElement> members = new LinkedHashMap<String, JsonElement>();

	public void add(String name, JsonElement value) {
		// A null value becomes JsonNull. Adding a name that is already present replaces its value
		// but keeps that name's first position.
		members.put(name, value == null ? new JsonNull() : value);
	}

	public void addProperty(String name, String value) {
		add(name, value == null ? new JsonNull() : new JsonPrimitive(value));
	}

	public JsonElement remove(String name) {
		return members.remove(name);
	}

	public JsonElement get(String name) {
		return members.get(name);
	}

	public JsonPrimitive getAsJsonPrimitive(String name) {
		// Returns null when the member is missing and throws ClassCastException when it is not a
		// primitive.
		return (JsonPrimitive) members.get(name);
	}

	public Set<Map.Entry<String, JsonElement>> entrySet() {
		// A live view, so removing through it changes this object.
		return members.entrySet();
	}

	@Override
	public void write(JsonWriter writer) throws IOException {
		writer.beginObject();
		for (Map.Entry<String, JsonElement> e : members.entrySet()) {
			writer.name(e.getKey());
			e.getValue().write(writer);
		}
		writer.endObject();
	}
}
