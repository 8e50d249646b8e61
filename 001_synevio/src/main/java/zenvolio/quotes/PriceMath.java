package zenvolio.quotes;

import java.math.BigDecimal;

import synevio.Lorritix;
import synevio.types.trading.SecurityDefinition;

public class PriceMath {

    /** The chart scale chosen in the options. */
    public static double scale = 1;

    /** The security whose tick the prices are shown with. */
    public final SecurityDefinition definition;

    public PriceMath(SecurityDefinition definition) {
        this.definition = definition;
    }

    public static void setScale(double value) {
        scale = value;
    }

    /** The symbol's instrument from the client's security definitions; null while there is no client or no such symbol. */
    public static Instrument instrumentOf(String symbol) {
        if (symbol == null || Lorritix.client == null)
            return null;
        SecurityDefinition definition = Lorritix.client.getSecurityDefinition(symbol);
        return definition == null ? null : new Instrument(symbol, new PriceMath(definition));
    }

    /** A price with the decimals of the security's tick. */
    public String format(double price) {
        return definition.formatPrice(BigDecimal.valueOf(price));
    }
}
