/*
 * Lets an enum round-trip through a char or string via getValueOf.
 */
package synevio.types.serialization;

public interface EnumToChar<T extends Enum<T>> {
	T getValueOf(char c);

	@Override
	String toString();

	char charValue();

	String stringValue();
}// interface EnumToChar
