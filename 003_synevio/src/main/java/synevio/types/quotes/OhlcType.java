package synevio.types.quotes;

import synevio.types.serialization.EnumToChar;

/**
 * Kinds of session values in the quote stream (FIX market data entry type codes where they exist).
 */
public enum OhlcType implements EnumToChar<OhlcType> {
	OPENING_PRICE('4'),
	LAST_TRADE('2'),
	CLOSING_PRICE('5'),
	SETTLEMENT_PRICE('6'),
	TRADING_SESSION_HIGH_PRICE('7'),
	TRADING_SESSION_LOW_PRICE('8'),
	VWAP('9'),
	TOTAL_VOLUME('B'),
	OPEN_INTEREST('C'),
	SESSION_HIGH_BID('N'),
	SESSION_LOW_OFFER('O'),
	BLOCK_VOLUME('b'),
	EFS_VOLUME('s'),
	EFP_VOLUME('p'),
	SECURITY_STATUS('S'),
	SECURITY_STATUS_TIME('T'),
	SESSION_DATE('D'),
	INVALID('X');

	private final char code;

	OhlcType(char code) {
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
	public OhlcType getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static OhlcType valueOf(char c) {
		for (OhlcType v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}
}
