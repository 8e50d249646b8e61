package synevio.types.trading;

import java.util.Comparator;

/**
 * Kind of an exchange-defined strategy (spread) and the kind of its legs.
 */
public enum ExchangeStrategyType {
	NONE("", SecurityType.INVALID),
	CALENDAR_SPREAD("Calendar spread", SecurityType.FUT),
	OPTION_SPREAD("Option spread", SecurityType.OPT);

	private final String description;
	private final SecurityType type;

	ExchangeStrategyType(String description, SecurityType type) {
		this.description = description;
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The security type of the legs: FUT for futures strategies, OPT for options strategies.
	 */
	public SecurityType getType() {
		return type;
	}

	/**
	 * Orders the types by their descriptions.
	 */
	public static class ExchangeStrategyTypeComparator implements Comparator<ExchangeStrategyType> {
		@Override
		public int compare(ExchangeStrategyType o1, ExchangeStrategyType o2) {
			return o1.description.compareTo(o2.description);
		}
	}
}
