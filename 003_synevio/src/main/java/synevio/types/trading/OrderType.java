package synevio.types.trading;

import synevio.types.serialization.EnumToChar;

/**
 * Type of an order (FIX order type codes).
 */
public enum OrderType implements EnumToChar<OrderType> {
	MARKET('1'),
	LIMIT('2'),
	STOP('3'),
	STOP_LIMIT('4'),
	INVALID('X');

	private final char code;

	OrderType(char code) {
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
	public OrderType getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static OrderType valueOf(char c) {
		for (OrderType v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}

	/**
	 * The values offered to the user (all but INVALID).
	 */
	public static OrderType[] commonValues() {
		return new OrderType[] { MARKET, LIMIT, STOP, STOP_LIMIT };
	}
}
