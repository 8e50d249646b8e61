package synevio.types.quotes;

/**
 * Market complex (asset class) of a security.
 */
public enum MarketComplex {
	Unknown, Agriculture, Energy, Equity, InterestRate, Currency, Metals
}
