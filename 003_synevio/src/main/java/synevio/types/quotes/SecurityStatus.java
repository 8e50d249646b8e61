package synevio.types.quotes;

import synevio.types.serialization.EnumToInt;

/**
 * Trading status of a security (FIX security trading status codes).
 */
public enum SecurityStatus implements EnumToInt<SecurityStatus> {
	OPENING_DELAY(1),
	TRADING_HALT(2),
	RESUME(3),
	NO_OPEN(4),
	PRE_OPEN(21),
	OPENING_ROTATION(22),
	FAST_MARKET(23),
	CLOSE(18),
	EXPIRED(29),
	INVALID(-1);

	private final int code;

	SecurityStatus(int code) {
		this.code = code;
	}

	@Override
	public int intValue() {
		return code;
	}

	@Override
	public SecurityStatus getValueOf(int i) {
		return valueOf(i);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static SecurityStatus valueOf(int i) {
		for (SecurityStatus v : values())
			if (v.code == i)
				return v;
		return INVALID;
	}
}
