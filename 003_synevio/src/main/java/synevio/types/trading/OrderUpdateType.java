package synevio.types.trading;

import synevio.types.serialization.EnumToChar;

/**
 * Kind of an order update (FIX execution type codes; ORDER_STATUS and CANCEL_REJECT are the server's own).
 */
public enum OrderUpdateType implements EnumToChar<OrderUpdateType> {
	NEW('0'),
	CANCELED('4'),
	REPLACED('5'),
	PENDING_CANCEL('6'),
	REJECTED('8'),
	PENDING_NEW('A'),
	EXPIRED('C'),
	PENDING_REPLACE('E'),
	TRADE('F'),
	TRADE_CORRECT('G'),
	TRADE_CANCEL('H'),
	ORDER_STATUS('I'),
	CANCEL_REJECT('J'),
	INVALID('X');

	private final char code;

	OrderUpdateType(char code) {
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
	public OrderUpdateType getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static OrderUpdateType valueOf(char c) {
		for (OrderUpdateType v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}
}
