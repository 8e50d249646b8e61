package synevio;

/** The selectors at the top of the symbol finder: exchange, market complex, group. */
public enum ExchangeMode {
	EXCHANGE, COMPLEX, GROUP
}
