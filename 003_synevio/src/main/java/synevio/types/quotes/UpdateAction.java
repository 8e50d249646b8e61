package synevio.types.quotes;

/**
 * Action of a depth level update (FIX market data update action codes).
 */
public enum UpdateAction {
	NEW('0'), CHANGE('1'), DELETE('2'), INVALID('X');

	private final char code;

	UpdateAction(char code) {
		this.code = code;
	}

	public char charValue() {
		return code;
	}

	/**
	 * The action of a code as the quote stream carries it; INVALID for an unknown one.
	 */
	public static UpdateAction getFromIntValue(char c) {
		for (UpdateAction v : values())
			if (v.code == c)
				return v;
		return INVALID;
	}
}
