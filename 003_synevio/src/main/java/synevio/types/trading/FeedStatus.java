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

	/**
	 * The status of its name or of its one-character code; UNKNOWN for anything else.
	 */
	public static FeedStatus valueOf(String s) {
		if (s == null)
			return UNKNOWN;
		for (FeedStatus v : values())
			if (v.name().equals(s))
				return v;
		if (s.length() == 1 && valueOf(s.charAt(0)) != INVALID)
			return valueOf(s.charAt(0));
		return UNKNOWN;
	}
}
