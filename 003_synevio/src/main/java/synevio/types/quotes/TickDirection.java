package synevio.types.quotes;

/**
 * Tick direction of a trade (FIX tick direction codes).
 */
public enum TickDirection {
	PLUS_TICK(0),
	ZERO_PLUS_TICK(1),
	MINUS_TICK(2),
	ZERO_MINUS_TICK(3),
	INVALID(-1);

	private final int code;

	TickDirection(int code) {
		this.code = code;
	}

	public int value() {
		return code;
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static TickDirection valueOf(int i) {
		for (TickDirection v : values())
			if (v.code == i)
				return v;
		return INVALID;
	}
}
