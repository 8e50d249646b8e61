package synevio.types.trading;

import synevio.types.serialization.EnumToString;

/**
 * ISO 4217 currency codes of the accounts and securities.
 */
public enum CurrencyCode implements EnumToString<CurrencyCode> {
	USD, EUR, GBP, JPY, CAD, AUD, NZD, CHF, CNH, INVALID;

	@Override
	public String stringValue() {
		return name();
	}

	@Override
	public CurrencyCode getValueOf(String s) {
		return valueOf(s);
	}
}
