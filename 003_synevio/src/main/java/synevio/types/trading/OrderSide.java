package synevio.types.trading;

import synevio.types.serialization.EnumToChar;

/**
 * Side of an order (FIX side codes).
 */
public enum OrderSide implements EnumToChar<OrderSide> {
	BUY('1'),
	SELL('2'),
	INVALID('X');

	private final char code;

	OrderSide(char code) {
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
	public OrderSide getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static OrderSide valueOf(char c) {
		for (OrderSide v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}

	/**
	 * The values offered to the user (all but INVALID).
	 */
	public static OrderSide[] commonValues() {
		return new OrderSide[] { BUY, SELL };
	}

	public boolean isBuy() {
		return this == BUY;
	}

	/**
	 * BUY for SELL and SELL for BUY; INVALID stays INVALID.
	 */
	public OrderSide getOppositeSide() {
		switch (this) {
		case BUY:
			return SELL;
		case SELL:
			return BUY;
		default:
			return INVALID;
		}
	}
}
