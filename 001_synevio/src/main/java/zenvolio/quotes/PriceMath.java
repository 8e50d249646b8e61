package zenvolio.quotes;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;

import synevio.Lorritix;
import synevio.types.Utils;
import synevio.types.trading.SecurityDefinition;
import synevio.utils.Marker;
import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.Timeframe;
import zenvolio.indicator.ValueRange;

/**
 * The charts' way to the market data: the instruments of the client's security definitions, and the history bars of
 * a symbol loaded for a listener (kept a while in a cache, so that charts of the same symbol share them).
 */
public class PriceMath {

    /** Flow flag of the obfuscated callers; never set. */
    public static int flowGuard;
    /** Set once the symbols' workers run. */
    public static boolean enabled;

    /** The chart scale chosen in the options. */
    public static double scale = 1;

    /** The loaded instruments, by symbol and bar length. */
    public static final Cache cache = new Cache();
    /** Unused loaded bars are dropped after this long (ms), looked at every STEP ms. */
    static final double KEEP = 6E06;
    static final double STEP = 60000;
    private static TickerThread ticker;

    /** The security whose tick the prices are shown with. */
    public final SecurityDefinition definition;

    public PriceMath(SecurityDefinition definition) {
        this.definition = definition;
    }

    public static void setScale(double value) {
        scale = value;
    }

    /** A new instrument of the symbol ("EXCHANGE:SYMBOL") from the client's security definitions; null while there is no client or no such symbol. */
    public static Instrument findInstrument(String symbol) {
        if (symbol == null || Lorritix.client == null)
            return null;
        SecurityDefinition definition = Lorritix.client.getSecurityDefinition(symbol);
        return definition == null ? null : new Instrument(symbol, new PriceMath(definition));
    }

    public static Instrument instrumentOf(String symbol) {
        return findInstrument(symbol);
    }

    /** A price with the decimals of the security's tick. */
    public String format(double price) {
        return definition.formatPrice(BigDecimal.valueOf(price));
    }

    /**
     * Loads the bars of the symbol of barLength ms from lowerBound to upperBound (the last barCount of them) and
     * hands them to the listener; in this thread, or else in a thread of its own. The monitor, if any, is notified
     * when it is done.
     */
    public static void calculate(IndicatorCallback listener, String symbol, double lowerBound, double upperBound, int barCount,
            Timeframe timeframe, int barLength, boolean inThisThread, Marker monitor) {
        if (!inThisThread) {
            new DaemonCalcThread(listener, symbol, lowerBound, upperBound, barCount, timeframe, barLength, monitor).start();
            return;
        }
        synchronized (PriceMath.class) {
            if (ticker == null) {
                ticker = new TickerThread();
                ticker.start();
            }
        }
        Instrument instrument = cache.get(symbol, barLength);
        synchronized (instrument) {
            instrument.lowerBound = lowerBound;
            instrument.upperBound = upperBound;
            instrument.barCount = barCount;
            instrument.lastUsed = Utils.now();
            IndicatorContext result = new IndicatorContext(listener, timeframe, 0);
            new IndicatorRunThread(instrument, timeframe, barLength, result, lowerBound, listener).run();
        }
        if (monitor != null) {
            synchronized (monitor) {
                monitor.notifyAll();
            }
        }
    }

    /** The start of the bar of the given length (ms) that holds the time; the time itself for bars of no length. */
    public static double adjust(Instrument instrument, double time, Timeframe timeframe, double barLength) {
        return barLength <= 0 ? time : Math.floor(time / barLength) * barLength;
    }

    /** Hands loaded bars to a listener that still wants them. */
    public static void notifyListener(IndicatorCallback listener, ValueRange state, IndicatorSource source) {
        if (listener == null || !listener.isActive())
            return;
        listener.setIndicatorState(source.getDescription(), state);
        listener.onIndicatorChanged(source.getDescription(), source);
    }

    /** The clock of the cache: drops what was not used for a while; returns the time of the next step. */
    public static double nextStep(double previous) {
        if (previous > 0)
            cache.trimBefore(Utils.now() - KEEP);
        return Utils.now() + STEP;
    }

    /** The instruments whose bars were loaded. */
    public static final class Cache {
        private final LinkedHashMap<String, Instrument> instruments = new LinkedHashMap<String, Instrument>();

        /** The instrument of the symbol with bars of the length, new (with no definition yet) if none is kept. */
        public synchronized Instrument get(String symbol, int barLength) {
            String key = symbol + '/' + barLength;
            Instrument instrument = instruments.get(key);
            if (instrument == null) {
                instrument = new Instrument(symbol, 2);
                instrument.barLength = barLength;
                instruments.put(key, instrument);
            }
            return instrument;
        }

        /** Drops the instruments last used before the time. */
        public synchronized void trimBefore(double time) {
            for (Iterator<Instrument> it = instruments.values().iterator(); it.hasNext();) {
                if (it.next().lastUsed < time)
                    it.remove();
            }
        }
    }
}
