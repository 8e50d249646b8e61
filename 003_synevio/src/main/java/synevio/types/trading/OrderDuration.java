package synevio.types.trading;

import synevio.types.serialization.EnumToChar;

/**
 * Time in force of an order (FIX time-in-force codes).
 */
public enum OrderDuration implements EnumToChar<OrderDuration> {
	DAY('0'),
	GOOD_TILL_CANCEL('1'),
	GOOD_TILL_DATE('6'),
	INVALID('X');

	private final char code;

	OrderDuration(char code) {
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
	public OrderDuration getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static OrderDuration valueOf(char c) {
		for (OrderDuration v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}

	/**
	 * The values offered to the user (all but INVALID).
	 */
	public static OrderDuration[] commonValues() {
		return new OrderDuration[] { DAY, GOOD_TILL_CANCEL, GOOD_TILL_DATE };
	}
}
