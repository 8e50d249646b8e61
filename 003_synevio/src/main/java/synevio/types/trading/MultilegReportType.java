package synevio.types.trading;

import synevio.types.serialization.EnumToChar;

/**
 * How a fill of a spread is reported (FIX multileg report type codes).
 */
public enum MultilegReportType implements EnumToChar<MultilegReportType> {
	SINGLE_SECURITY('1'),
	INDIVIDUAL_LEG('2'),
	MULTI_LEG_SECURITY('3'),
	INVALID('X');

	private final char code;

	MultilegReportType(char code) {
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
	public MultilegReportType getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static MultilegReportType valueOf(char c) {
		for (MultilegReportType v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}
}
