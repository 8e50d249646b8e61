package synevio.types.serialization.gson;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

/**
 * A node of the JSON tree that the Synevio archivers build and read: an object, an array,
 * a primitive or null. The text is written with gson's JsonWriter.
 */
public abstract class JsonElement {

	/**
	 * Writes this element to a JSON writer.
	 */
	public abstract void write(JsonWriter writer) throws IOException;

	public String getAsString() {
		throw new UnsupportedOperationException(getClass().getSimpleName());
	}

	/**
	 * The compact JSON text of this element.
	 */
	@Override
	public String toString() {
		return toJsonText(null);
	}

	/**
	 * The JSON text of this element, indented for reading.
	 */
	public String toStringPretty() {
		return toJsonText("  ");
	}

	private String toJsonText(String indent) {
		StringWriter out = new StringWriter();
		JsonWriter writer = new JsonWriter(out);
		writer.setLenient(true);
		if (indent != null)
			writer.setIndent(indent);
		try {
			write(writer);
			writer.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toString();
	}
}
