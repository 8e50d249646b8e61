package synevio.types.trading;

/**
 * ISO 4217 currency codes of the accounts and securities.
 */
public enum CurrencyCode {
	USD, EUR, GBP, JPY, CAD, AUD, NZD, CHF, CNH, INVALID
}
