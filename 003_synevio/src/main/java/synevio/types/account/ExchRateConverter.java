/*
 * Converts amounts between currencies through a fixed static table of per-currency rates in which
 * USD is 1.0, so each rate acts as the USD value of one unit. A conversion multiplies by the
 * source rate and divides by the target rate. The "to preferred" forms do the same with the
 * instance's preferred currency, which is USD by default. Both BigDecimal and double forms exist.
 */
package synevio.types.account;

import synevio.types.trading.CurrencyCode;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;

public class ExchRateConverter
{
    private CurrencyCode preferredCurrency;

    /**
     * Shared by all instances and filled once at class load; a currency absent from it makes get
     * return null, and the conversion then throws NullPointerException.
     */
    private static HashMap<CurrencyCode, BigDecimal> exchRates = new HashMap<CurrencyCode, BigDecimal>();
    static
    {
        exchRates.put(CurrencyCode.AUD, BigDecimal.valueOf(         0.706));
        exchRates.put(CurrencyCode.USD, BigDecimal.valueOf(1.0));
        exchRates.put(CurrencyCode.GBP, BigDecimal.valueOf(         1.31680));
        exchRates.put(CurrencyCode.CAD, BigDecimal.valueOf(0.773250));
        exchRates.put(CurrencyCode.EUR, BigDecimal.valueOf(1.158750));
        exchRates.put(CurrencyCode.JPY, BigDecimal.valueOf(0.008837500));
        exchRates.put(CurrencyCode.CNH, BigDecimal.valueOf(0.014));
        exchRates.put(CurrencyCode.NZD, BigDecimal.valueOf(0.65));
    }

    public ExchRateConverter()
    {
        this(CurrencyCode.USD);
    }

    public ExchRateConverter(final CurrencyCode preferredCurrency)
    {
        this.preferredCurrency = preferredCurrency;
    }

    public CurrencyCode getPreferredCurrency()
    {
        return preferredCurrency;
    }

    public void setPreferredCurrency(final CurrencyCode preferredCurrency)
    {
        this.preferredCurrency = preferredCurrency;
    }

    /** Convert arbitrary currency to preferred currency. */
    public BigDecimal convertToPreferred(final CurrencyCode fromCurrency, 
            final BigDecimal px) 
    {
        return convertFromTo(fromCurrency, preferredCurrency, px);
    }

    /** Convert arbitrary currency to preferred currency. */
    public double convertToPreferred(final CurrencyCode fromCurrency, 
            final double px)
    {
        return convertFromTo(fromCurrency, preferredCurrency, px);
    }

    /** Convert from one arbitrary currency code to another. */
    public BigDecimal convertFromTo(final CurrencyCode fromCurrency, 
            final CurrencyCode toCurrency, final BigDecimal px)
    {
        // A null amount gives null back instead of throwing.
        if (null == px)
            return null;

        final BigDecimal multiplier = exchRates.get(fromCurrency);
        final BigDecimal divisor = exchRates.get(toCurrency);
        // Each step rounds to 16 significant digits (DECIMAL64, half-even). Example: 100 GBP to
        // USD is 100 × 1.31680 / 1.0 = 131.68.
        return px.multiply(multiplier, MathContext.DECIMAL64).divide(divisor, MathContext.DECIMAL64);
    }

    /** Convert from one arbitrary currency code to another. */
    public double convertFromTo(final CurrencyCode fromCurrency, 
            final CurrencyCode toCurrency, final double px) 
    {
        // Zero and this one fixed value are returned as they are, before any rate lookup, so they
        // pass through even for currencies missing from the table.
        if (px == -8.7654231E08 || px == 0)
            return px;

        final BigDecimal multiplier = exchRates.get(fromCurrency);
        final BigDecimal divisor = exchRates.get(toCurrency);
        // Same formula in double arithmetic, so results carry binary rounding; 1000 JPY to EUR is
        // 1000 × 0.0088375 / 1.15875, about 7.63.
        return (px * multiplier.doubleValue()) / divisor.doubleValue();
    }
}
