/*
 * Lets an enum round-trip through a string: stringValue out, getValueOf back.
 */
package synevio.types.serialization;

public interface EnumToString<T extends Enum<T>> {
	T getValueOf(String s);

	@Override
	String toString();

	String stringValue();
}// interface EnumToString
