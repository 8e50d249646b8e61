package synevio.types.serialization;

import synevio.types.serialization.gson.JsonElement;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A JSON element given as ready-made JSON text, written as it stands.
 */
public class JsonElementRaw extends JsonElement {
	private final String json;

	public JsonElementRaw(String json) {
		this.json = json;
	}

	@Override
	public String getAsString() {
		return json;
	}

	@Override
	public void write(JsonWriter writer) throws IOException {
		writer.jsonValue(json);
	}
}
