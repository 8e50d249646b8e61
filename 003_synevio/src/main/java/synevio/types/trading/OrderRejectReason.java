package synevio.types.trading;

import synevio.types.serialization.EnumToInt;

/**
 * Reasons for order rejections (FIX OrdRejReason codes).
 */
public enum OrderRejectReason implements EnumToInt<OrderRejectReason> {
	BROKER_OPTION(0),
	UNKNOWN_SYMBOL(1),
	EXCHANGE_CLOSED(2),
	ORDER_EXCEEDS_LIMIT(3),
	TOO_LATE_TO_ENTER(4),
	UNKNOWN_ORDER(5),
	DUPLICATE_ORDER(6),
	OTHER(99),
	INVALID(-1);

	private final int code;

	OrderRejectReason(int code) {
		this.code = code;
	}

	@Override
	public int intValue() {
		return code;
	}

	@Override
	public OrderRejectReason getValueOf(int i) {
		return valueOf(i);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static OrderRejectReason valueOf(int i) {
		for (OrderRejectReason v : values())
			if (v.code == i)
				return v;
		return INVALID;
	}
}
