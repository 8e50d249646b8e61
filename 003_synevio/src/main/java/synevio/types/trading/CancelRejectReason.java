package synevio.types.trading;

import synevio.types.serialization.EnumToInt;

/**
 * Reasons for cancel rejections (FIX CxlRejReason codes).
 */
public enum CancelRejectReason implements EnumToInt<CancelRejectReason> {
	TOO_LATE_TO_CANCEL(0),
	UNKNOWN_ORDER(1),
	OTHER(99),
	INVALID(-1);

	private final int code;

	CancelRejectReason(int code) {
		this.code = code;
	}

	@Override
	public int intValue() {
		return code;
	}

	@Override
	public CancelRejectReason getValueOf(int i) {
		return valueOf(i);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static CancelRejectReason valueOf(int i) {
		for (CancelRejectReason v : values())
			if (v.code == i)
				return v;
		return INVALID;
	}
}
