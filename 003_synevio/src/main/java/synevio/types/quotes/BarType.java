package synevio.types.quotes;

/**
 * Time unit of a history bar.
 */
public enum BarType {
	TICK, SECOND, MINUTE, HOUR, DAY, WEEK, MONTH, INVALID;

	/**
	 * The bar type of its name as HistoryBarArray writes it (toString); INVALID for anything else.
	 */
	public static BarType myValueOf(String s) {
		for (BarType v : values())
			if (v.toString().equals(s))
				return v;
		return INVALID;
	}
}
