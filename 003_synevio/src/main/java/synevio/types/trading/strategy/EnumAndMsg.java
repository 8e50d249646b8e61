/*
 * Pairs an enum constant with an optional message and gives them equality and text forms. An
 * instance equals a bare Enum when the constants match, or another instance when both constant and
 * message match; hashCode uses only the constant, so it agrees with both rules. toString picks one
 * of four forms by whether each part is present.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;

// Packages an enum value with a message describing it
public class EnumAndMsg<E extends Enum<E>> {
	public Enum<E> enumValue;
	public String message;

	// XOR-encoded string table
	private static final String[] TEXT = {
			decode(""), decode(""), decode("")
	};

	private static String decode(String encoded) {
		// Each char is XORed with key[i % 5]; applying it twice returns the input.
		final int[] key = { 124, 103, 57, 88, 41 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		return new String(chars).intern();
	}

	public EnumAndMsg(Enum<E> enumValue, String message) {
		this.enumValue = enumValue;
		this.message = message;
	}
	
	/**
	 * Copies both references, so the new instance shares the same constant and message string.
	 */
	public EnumAndMsg(EnumAndMsg<E> other) {
		this(other.enumValue, other.message);
	}
	
	@Override
	public int hashCode() {
		// Needs a non-null enumValue; the message is left out so equal instances always hash
		// alike.
		return enumValue.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		else if (obj instanceof Enum)
			return Utils.equalEnum(enumValue, (Enum)obj);
		else if (obj instanceof EnumAndMsg) {
			return (Utils.equalEnum(enumValue, ((EnumAndMsg)obj).enumValue) && 
					Utils.equalString(message, ((EnumAndMsg)obj).message));
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		if (enumValue == null) {
			// A null and an empty message are treated alike.
			if (message == null || message.length() == 0)
				return TEXT[2];
			else
				return TEXT[0] + message;
		}
		else if (message == null || message.length() == 0)
			return enumValue.name();
		else
			return enumValue.name() + TEXT[1] + message;
	}

}
