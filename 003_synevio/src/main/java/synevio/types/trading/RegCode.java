package synevio.types.trading;

/**
 * Regulatory segregation of the funds of a sub-account.
 */
public enum RegCode {
	COMBINED("C", "CO"), REGULATED("R", "RG"), SECURED("S", "SC"), NON_SECURED("N", "NS"), INVALID("X", "XX");

	private final String id;
	private final String twoDigitCode;

	RegCode(String id, String twoDigitCode) {
		this.id = id;
		this.twoDigitCode = twoDigitCode;
	}

	public String getId() {
		return id;
	}

	public String get2DigitCode() {
		return twoDigitCode;
	}

	/**
	 * The code of its id or its name; INVALID for anything else.
	 */
	public static RegCode fromId(String id) {
		for (RegCode v : values())
			if (v.id.equals(id) || v.name().equals(id))
				return v;
		return INVALID;
	}

	/**
	 * The code of its two-character form (get2DigitCode); INVALID for anything else.
	 */
	public static RegCode getRegCodeFrom2DigitCode(String code) {
		for (RegCode v : values())
			if (v.twoDigitCode.equals(code))
				return v;
		return INVALID;
	}
}
