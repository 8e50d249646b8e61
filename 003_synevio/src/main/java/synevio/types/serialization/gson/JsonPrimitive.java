/*
 * Wraps one String, Number or Boolean and converts it on request. The getAs methods narrow a
 * number or parse the text of a string, and write emits the value with the JSON type it was made
 * with.
 */
package synevio.types.serialization.gson;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * A JSON string, number or boolean. The getAs*Wrapper methods give the value as the boxed
 * type, converting from a number or from the text of a string.
 */
public class JsonPrimitive extends JsonElement {
	/**
	 * Must not be null, because getAsString, equals and hashCode all dereference it.
	 */
	private final Object value;

	public JsonPrimitive(String value) {
		this.value = value;
	}

	public JsonPrimitive(Number value) {
		this.value = value;
	}

	public JsonPrimitive(Boolean value) {
		this.value = value;
	}

	@Override
	public String getAsString() {
		return value.toString();
	}

	public BigDecimal getAsBigDecimal() {
		return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
	}

	public Boolean getAsBooleanWrapper() {
		// Any string other than a case-insensitive "true" gives false, and so does a number, since
		// its text is never "true".
		return value instanceof Boolean ? (Boolean) value : Boolean.valueOf(value.toString());
	}

	public Byte getAsByteWrapper() {
		// A number narrows by Java rules, so 300 gives the byte 44, while the string "300" throws
		// NumberFormatException.
		return value instanceof Number ? ((Number) value).byteValue() : Byte.valueOf(value.toString());
	}

	public Short getAsShortWrapper() {
		return value instanceof Number ? ((Number) value).shortValue() : Short.valueOf(value.toString());
	}

	public Integer getAsIntWrapper() {
		// A number drops its fraction, so 2.7 gives 2, while the string "2.7" throws
		// NumberFormatException.
		return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
	}

	public Long getAsLongWrapper() {
		return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
	}

	public Float getAsFloatWrapper() {
		return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString());
	}

	public Double getAsDoubleWrapper() {
		return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString());
	}

	/**
	 * The JSON text of this value; appended to sb as well when sb is given.
	 */
	public String getAsJsonString(StringBuilder sb) {
		// Uses the inherited toString, so a string comes back quoted and escaped.
		String text = toString();
		if (sb == null)
			return text;
		sb.append(text);
		return text;
	}

	@Override
	public void write(JsonWriter writer) throws IOException {
		// Keeps the type of the held value: a string is quoted, while a boolean or a number is
		// written bare.
		if (value instanceof String)
			writer.value((String) value);
		else if (value instanceof Boolean)
			writer.value((Boolean) value);
		else
			writer.value((Number) value);
	}

	@Override
	public boolean equals(Object o) {
		// Compares the held values, so the BigDecimal 1.0 differs from 1, and the string "1"
		// differs from the number 1.
		return o instanceof JsonPrimitive && value.equals(((JsonPrimitive) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
}
