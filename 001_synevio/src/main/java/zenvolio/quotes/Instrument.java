package zenvolio.quotes;

/**
 * A symbol that the charts show, with the price math of its security definition.
 */
public class Instrument {
    public final String symbol;
    public final PriceMath math;

    public Instrument(String symbol, PriceMath math) {
        this.symbol = symbol;
        this.math = math;
    }
}
