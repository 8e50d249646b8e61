package synevio.types.quotes;

/**
 * Side of the aggressor of a trade (FIX side codes).
 */
public enum AggressorSide {
	BUY(1),
	SELL(2),
	INVALID(-1);

	private final int code;

	AggressorSide(int code) {
		this.code = code;
	}

	public int value() {
		return code;
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static AggressorSide valueOf(int i) {
		for (AggressorSide v : values())
			if (v.code == i)
				return v;
		return INVALID;
	}
}
