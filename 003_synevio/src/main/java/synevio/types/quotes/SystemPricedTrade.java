package synevio.types.quotes;

import synevio.types.serialization.EnumToChar;

/**
 * System-priced leg kind of a trade.
 */
public enum SystemPricedTrade implements EnumToChar<SystemPricedTrade> {
	NONE('N'),
	SYSTEM_PRICED_LEG('S'),
	INVALID('X');

	private final char code;

	SystemPricedTrade(char code) {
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
	public SystemPricedTrade getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static SystemPricedTrade valueOf(char c) {
		for (SystemPricedTrade v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}
}
