/*
 * Holds the descriptive fields of one market quotation (title, market kind, code, region,
 * currency, source and note) as a mutable bean with a getter and a setter per field. The
 * no-argument constructor leaves every string null and the market at MarketComplex.Unknown, while
 * the seven-argument constructor fills all fields at once. toString joins the fields into one line
 * with a label before each value, taken from a static table that the private decode method builds
 * at class load.
 */
package synevio.cache;

import synevio.types.quotes.MarketComplex;

import zenvolio.fast.ChartContext;

/**
 * Market Quote composite data
 *
 */
public class MarketQuote {
    private String title;
    private MarketComplex market; // The representation for this market quotation
    private String code;
    private String region;
    private String currency;
    private String source;
    private String note;

    /**
     * The market starts as MarketComplex.Unknown rather than null, so getMarket on a fresh
     * instance returns that constant.
     */
    public MarketQuote() {
        title = null;
        market = MarketComplex.Unknown;
        code = null;
        region = null;
        currency = null;
        source = null;
        note = null;
    }
    
    /**
     * Arguments are stored as given with no checks, so a null marketv leaves market null despite
     * the Unknown default.
     */
    public MarketQuote(String titlev, MarketComplex marketv, String codev,
                       String regionv, String currencyv, String sourcev, String notev) {
        title = null;
        market = MarketComplex.Unknown;
        code = null;
        region = null;
        currency = null;
        source = null;
        note = null;

        title = titlev;
        market = marketv;
        code = codev;
        region = regionv;
        currency = currencyv;
        source = sourcev;
        note = notev;
        if (ChartContext.flag) SymbolFinderCache.guard++;
    }

    /**
     * Each setter returns the value it was given, not the previous one, so a call can sit inside a
     * larger expression.
     */
    public String setTitle(String titlev) {
        title = titlev;
        return titlev;
    }

    public String getTitle() {
        return title;
    }

    public MarketComplex setMarket(MarketComplex marketv) {
        market = marketv;
        return marketv;
    }

    public MarketComplex getMarket() {
        return market;
    }

    public String setCode(String codev) {
        code = codev;
        return codev;
    }

    public String getCode() {
        return code;
    }
    
    public String setRegion(String regionv) {
        region = regionv;
        return regionv;
    }

    public String getRegion() {
        return region;
    }

    public String setCurrency(String currencyv) {
        currency = currencyv;
        return currencyv;
    }

    public String getCurrency() {
        return currency;
    }

    public String setSource(String sourcev) {
        source = sourcev;
        return sourcev;
    }

    public String getSource() {
        return source;
    }
    
    public String setNote(String notev) {
        note = notev;
        return notev;
    }

    public String getNote() {
        return note;
    }

    @Override
    public String toString() {
        int guard = SymbolFinderCache.guard;
        // Fields appear in declaration order, but their labels come from the table in the order 6,
        // 0, 4, 2, 3, 1, 5; null strings print as "null" through string concatenation.
        String result = labels[6] + title
                + labels[0] + ((guard != 0) ? market.toString() : (market == null) ? null : market.toString())
                + labels[4] + code
                + labels[2] + region
                + labels[3] + currency
                + labels[1] + source
                + labels[5] + note;
        if (guard != 0) {
            ChartContext.flag = !ChartContext.flag;
        }
        return result;
    }

    /**
     * Seven labels, one per field, decoded in array order when the class initializes.
     */
    private static final String[] labels = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the repeating five-step XOR applied to the label strings
    private static String decode(String s) {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so index
        // 7 uses the mask from case 2.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded results share one String instance.
        return new String(chars).intern();
    }
}
