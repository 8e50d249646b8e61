/*
 * Represents JSON null and writes the null literal.
 */
package synevio.types.serialization.gson;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The JSON null.
 */
public class JsonNull extends JsonElement {

	@Override
	public void write(JsonWriter writer) throws IOException {
		writer.nullValue();
	}

	/**
	 * Every JsonNull equals every other, which matches the constant zero hash code.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof JsonNull;
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
