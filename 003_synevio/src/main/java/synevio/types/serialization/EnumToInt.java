/*
 * Lets an enum round-trip through an int: intValue out, getValueOf back.
 */
package synevio.types.serialization;

public interface EnumToInt<T extends Enum<T>> {
	T getValueOf(int i);

	@Override
	String toString();

	int intValue();
}// interface EnumToInt
