package zenvolio.signal.imps;

import static zenvolio.indicator.IndicatorEngineTest.closes;
import static zenvolio.signal.imps.SignalMarksTest.X;
import static zenvolio.signal.imps.SignalMarksTest.assertMarks;

import org.junit.Test;

import zenvolio.fast.ParamsIndGenericSignal;
import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.Scheduler;
import zenvolio.signal.SignalIndicator;

/** Signals as the chart's signal settings make them from their class names. */
public class CatalogueSignalsTest {
    static SignalIndicator fromCatalogue(Class<?> c) {
        ParamsIndGenericSignal params = new ParamsIndGenericSignal();
        params.setIndClassName(c.getCanonicalName());
        return (SignalIndicator) params.indicator;
    }

    @Test
    public void anExpirySeriesMarksEachBarTicksBelowItsEntryUntilItsTenthBar() {
        IndicatorSource source = closes(10, 11, 12, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22);
        ChgDirIndicator turn = new ChgDirIndicator("turn");
        turn.setInput("", source);
        SignalIndicator expiry = fromCatalogue(ExpirySignal.class);
        expiry.setInput("", turn);
        Scheduler.of(1000, expiry, turn, source);
        // the long entry of bar 4 at 11 opens the series; bar n of it is marked n ticks below 11, but for n 4 and 5,
        // and n 6 at the bar's close; it ends with bar 10
        assertMarks(expiry, new int[] {0, 0, 0, 0, -5, -5, -5, -5, 0, 0, -5, -5, -5, -5, -5, 0},
                new double[] {X, X, X, X, 11, 10.99, 10.98, 10.97, X, X, 17, 10.93, 10.92, 10.91, 10.9, X});
    }

    @Test
    public void aBandWithAFilterButNoBaseSignalMarksNoBar() {
        IndicatorSource source = closes(10, 11, 12, 10, 11);
        ChgDirIndicator turn = new ChgDirIndicator("turn");
        turn.setInput("", source);
        SignalIndicator band = fromCatalogue(BandSignal.class);
        band.getParameters().get(1).objectValue = turn;
        Scheduler.of(1000, band, turn, source);
        assertMarks(band, new int[] {0, 0, 0, 0, 0}, new double[] {X, X, X, X, X});
    }

    @Test
    public void theEmptySignalMarksNoBar() {
        IndicatorSource source = closes(10, 11, 12, 10, 11);
        SignalIndicator empty = fromCatalogue(EmptySignal.class);
        empty.setInput("", source);
        Scheduler.of(1000, empty, source);
        assertMarks(empty, new int[] {0, 0, 0, 0, 0}, new double[] {X, X, X, X, X});
    }
}
