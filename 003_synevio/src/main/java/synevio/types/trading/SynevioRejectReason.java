package synevio.types.trading;

import synevio.types.serialization.EnumToInt;

/**
 * Reasons for rejections made by the Synevio servers; the code is relative to OrderEventReason.SynevioRejectReasonOffset.
 */
public enum SynevioRejectReason implements EnumToInt<SynevioRejectReason> {
	NONE(0),
	UNKNOWN_ACCOUNT(1),
	UNKNOWN_SECURITY(2),
	INVALID_QUANTITY(3),
	INVALID_PRICE(4),
	RISK_LIMIT(5),
	MARKET_CLOSED(6),
	INVALID(-1);

	private final int code;

	SynevioRejectReason(int code) {
		this.code = code;
	}

	@Override
	public int intValue() {
		return code;
	}

	@Override
	public SynevioRejectReason getValueOf(int i) {
		return valueOf(i);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static SynevioRejectReason valueOf(int i) {
		for (SynevioRejectReason v : values())
			if (v.code == i)
				return v;
		return INVALID;
	}
}
