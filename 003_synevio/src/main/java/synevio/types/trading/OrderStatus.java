package synevio.types.trading;

import synevio.types.serialization.EnumToChar;

/**
 * Status of an order (FIX order status codes; QUEUED_* and SUBMITTED are the server's own).
 */
public enum OrderStatus implements EnumToChar<OrderStatus> {
	NEW('0'),
	PARTIALLY_FILLED('1'),
	FILLED('2'),
	CANCELED('4'),
	REPLACED('5'),
	PENDING_CANCEL('6'),
	REJECTED('8'),
	PENDING_NEW('A'),
	EXPIRED('C'),
	PENDING_REPLACE('E'),
	QUEUED_NEW('Q'),
	QUEUED_CANCEL('R'),
	SUBMITTED('S'),
	INVALID('X');

	private final char code;

	OrderStatus(char code) {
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
	public OrderStatus getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static OrderStatus valueOf(char c) {
		for (OrderStatus v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}
}
