package synevio.types.trading;

import synevio.types.serialization.EnumToChar;

/**
 * State of a market data feed.
 */
public enum FeedStatus implements EnumToChar<FeedStatus> {
	UP('U'),
	DOWN('D'),
	UNKNOWN('?'),
	INVALID('X');

	private final char code;

	FeedStatus(char code) {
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
	public FeedStatus getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static FeedStatus valueOf(char c) {
		for (FeedStatus v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}

}
