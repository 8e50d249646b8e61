package synevio.types.trading;

import synevio.types.serialization.EnumToChar;

/**
 * Kind of an order request.
 */
public enum OrderRequestType implements EnumToChar<OrderRequestType> {
	NEW_ORDER('D'),
	CANCEL_REQUEST('F'),
	REPLACE_REQUEST('G'),
	INVALID('X');

	private final char code;

	OrderRequestType(char code) {
		this.code = code;
	}

	@Override
	public char charValue() {
		return code;
	}

	@Override
	public String stringValue() {
		return String.valueOf(code);
	}

	@Override
	public OrderRequestType getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static OrderRequestType valueOf(char c) {
		for (OrderRequestType v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}

	/**
	 * The name for the user, e.g. "Cancel request".
	 */
	public String toFriendlyString() {
		String s = name().replace('_', ' ').toLowerCase();
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
