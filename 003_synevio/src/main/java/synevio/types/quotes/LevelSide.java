package synevio.types.quotes;

import synevio.types.serialization.EnumToChar;

/**
 * Side of a depth level.
 */
public enum LevelSide implements EnumToChar<LevelSide> {
	BID('0'),
	ASK('1'),
	INVALID('X');

	private final char code;

	LevelSide(char code) {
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
	public LevelSide getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static LevelSide valueOf(char c) {
		for (LevelSide v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}
}
