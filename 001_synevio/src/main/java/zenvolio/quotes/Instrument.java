package zenvolio.quotes;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import synevio.Lorritix;
import synevio.types.ColorScheme;
import synevio.types.Utils;
import synevio.types.quotes.BarType;
import synevio.types.quotes.HistoryBar;
import synevio.types.quotes.HistoryBarArray;
import synevio.types.trading.SecurityDefinition;
import zenvolio.indicator.Bar;
import zenvolio.indicator.IndicatorSource;

/**
 * A symbol that the charts show: what its security definition tells of it (tick, price format, contract size,
 * currency, expiry...) and the bars of its history, loaded from the client bar length by bar length.
 */
public class Instrument {
    /** Prints each load. */
    public static boolean verbose;

    public String symbol;
    public String exchange = "";
    public String name = "";
    public String description = "";
    public String title = "";
    public String currency = "";
    public String market = "";
    public String sector = "";
    public String group = "";
    public String underlying = "";
    /** "MMM yy" of the maturity, or "". */
    public String expiry = "";
    public String unitName = "";
    public boolean synthetic;
    public boolean tradable = true;
    public BigDecimal tickSize = new BigDecimal("0.01");
    /** The money value of a whole price unit. */
    public BigDecimal contractSize = BigDecimal.ONE;
    public BigDecimal lotSize = BigDecimal.ONE;
    public BigDecimal margin = BigDecimal.ZERO;
    public BigDecimal defaultDistance = tickSize.multiply(BigDecimal.valueOf(5));
    public ColorScheme priceFormat;
    public PriceMath math;

    /** The loaded bars; bar length in milliseconds, and the range and number of bars asked for. */
    public final IndicatorSource quoteSource;
    public int barLength;
    public double lowerBound;
    public double upperBound;
    public int barCount;
    /** When the bars were last asked for. */
    public double lastUsed;

    public Instrument(String symbol, PriceMath math) {
        this(symbol, math == null ? 2 : math.definition.getScale());
        this.math = math;
        if (math != null)
            define(math.definition);
    }

    /** An instrument with no security definition, its prices shown with the decimals given. */
    public Instrument(String symbol, int decimals) {
        this.symbol = Utils.decodeSymbol(symbol);
        this.exchange = Utils.decodeExchange(symbol);
        this.name = this.symbol;
        this.title = this.symbol;
        this.quoteSource = new IndicatorSource(symbol, symbol, symbol);
        this.quoteSource.instrument = this;
        setTickSize(BigDecimal.ONE.scaleByPowerOfTen(-decimals));
    }

    /** Takes what the security definition tells. */
    private void define(SecurityDefinition sd) {
        symbol = sd.getSymbol();
        exchange = sd.getExchange();
        name = symbol;
        description = sd.getProductDescription() == null ? "" : sd.getProductDescription();
        title = description.isEmpty() ? symbol : description;
        currency = String.valueOf(sd.getCurrencyCode());
        market = String.valueOf(sd.getMarketComplex());
        sector = String.valueOf(sd.getSecurityType());
        group = sd.getMarketSymbolOrGroup() == null ? sd.getBaseSymbol() : sd.getMarketSymbolOrGroup();
        underlying = sd.getUnderlyingSymbol() == null ? sd.getBaseSymbol() : sd.getUnderlyingSymbol();
        if (sd.getMaturityYear() != null && sd.getMaturityMonth() != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(sd.getMaturityYear(), sd.getMaturityMonth() - 1, 1);
            expiry = new SimpleDateFormat("MMM yy", Locale.ENGLISH).format(c.getTime());
        }
        tradable = sd.areOpenOrdersAllowed();
        setTickSize(sd.getMinPriceIncrement());
        contractSize = sd.getMinPriceIncrementValue().divide(sd.getMinPriceIncrement(), MathContext.DECIMAL64);
        defaultDistance = tickSize.multiply(BigDecimal.valueOf(5));
    }

    /** Sets the tick; prices are shown with its decimals. */
    public void setTickSize(BigDecimal tick) {
        tickSize = tick;
        int decimals = Math.max(0, tick.stripTrailingZeros().scale());
        priceFormat = ColorScheme.create(tick, decimals, decimals, 10, 10, false, '.', 0, null);
        quoteSource.tickSize = tick;
    }

    /** The price on the nearest tick. */
    public double roundToTick(double price) {
        return BigDecimal.valueOf(price).divide(tickSize, 0, RoundingMode.HALF_EVEN).multiply(tickSize).doubleValue();
    }

    public String formatPrice(double price) {
        return priceFormat.format(roundToTick(price));
    }

    /** Reads the security definition, once, when there is none yet. */
    public void prepare() {
        if (math == null && Lorritix.client != null) {
            SecurityDefinition sd = Lorritix.client.getSecurityDefinition(exchange, symbol);
            if (sd != null) {
                math = new PriceMath(sd);
                define(sd);
            }
        }
    }

    /** Bars of a day or more start anew with each session: the next refresh loads them all again. */
    public void resetSessions() {
        quoteSource.setBars(new ArrayList<Bar>());
    }

    /** Loads the bars from the last one loaded (which may have grown since) up to the upper bound. */
    public synchronized void refresh() {
        int n = quoteSource.barCount();
        double from = n == 0 ? lowerBound : Math.max(lowerBound, quoteSource.timeAt(n - 1));
        if (Lorritix.client == null || barLength <= 0)
            return;
        BarType type = barLength % 86400000 == 0 ? BarType.DAY : barLength % 3600000 == 0 ? BarType.HOUR
                : barLength % 60000 == 0 ? BarType.MINUTE : BarType.SECOND;
        int unit = type == BarType.DAY ? 86400000 : type == BarType.HOUR ? 3600000 : type == BarType.MINUTE ? 60000 : 1000;
        HistoryBarArray history = Lorritix.client.getBarHistory(symbol, exchange, (long) from, (long) upperBound, type,
                Math.max(1, barLength / unit));
        if (history == null)
            return;
        List<Bar> bars = new ArrayList<Bar>();
        for (int i = 0; i < n && quoteSource.timeAt(i) < from; i++)
            bars.add(quoteSource.barAt(i));
        for (HistoryBar hb : history) {
            bars.add(new Bar(hb.barEndTime - barLength, hb.open.doubleValue(), hb.high.doubleValue(), hb.low.doubleValue(),
                    hb.close.doubleValue(), hb.volume));
        }
        if (barCount > 0 && bars.size() > barCount)
            bars = new ArrayList<Bar>(bars.subList(bars.size() - barCount, bars.size()));
        quoteSource.setBars(bars);
    }

    /** Tells the bars loaded: their number from the threshold time on, and the time of the last one. */
    public void load(IndicatorContext result, double threshold) {
        int n = quoteSource.barCount();
        int count = 0;
        for (int i = n - 1; i >= 0 && quoteSource.timeAt(i) >= threshold; i--)
            count++;
        result.state.count = count;
        result.state.value = n == 0 ? 0 : quoteSource.timeAt(n - 1);
        result.lastValue = n == 0 ? 0 : quoteSource.valueAt(n - 1);
    }
}
