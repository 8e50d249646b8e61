package synevio.types.quotes;

import synevio.types.serialization.EnumToChar;

/**
 * Investigation status of a trade.
 */
public enum InvestigationStatus implements EnumToChar<InvestigationStatus> {
	NONE('N'),
	INVESTIGATING('I'),
	COMPLETED('C'),
	INVALID('X');

	private final char code;

	InvestigationStatus(char code) {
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
	public InvestigationStatus getValueOf(char c) {
		return valueOf(c);
	}

	/**
	 * The constant of a code; INVALID for an unknown one.
	 */
	public static InvestigationStatus valueOf(char c) {
		for (InvestigationStatus v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}
}
