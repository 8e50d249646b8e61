package synevio.types.trading;

import synevio.types.serialization.EnumToChar;

/**
 * Coarse state of an order: submitted, working at the exchange or completed.
 */
public enum OrderState implements EnumToChar<OrderState> {
	SUBMITTED('S'),
	WORKING('W'),
	COMPLETED('C'),
	INVALID('X');

	private final char code;

	OrderState(char code) {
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
	public OrderState getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static OrderState valueOf(char c) {
		for (OrderState v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}

	/**
	 * The state of an order in a status.
	 */
	public static OrderState valueOf(OrderStatus status) {
		if (status == null)
			return INVALID;
		switch (status) {
		case PENDING_NEW:
		case QUEUED_NEW:
		case SUBMITTED:
			return SUBMITTED;
		case NEW:
		case PARTIALLY_FILLED:
		case PENDING_REPLACE:
		case REPLACED:
		case PENDING_CANCEL:
		case QUEUED_CANCEL:
			return WORKING;
		case FILLED:
		case CANCELED:
		case REJECTED:
		case EXPIRED:
			return COMPLETED;
		default:
			return INVALID;
		}
	}
}
