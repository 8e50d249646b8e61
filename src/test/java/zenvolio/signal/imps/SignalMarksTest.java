package zenvolio.signal.imps;

import static org.junit.Assert.assertArrayEquals;
import static zenvolio.indicator.IndicatorEngineTest.closes;

import org.junit.Test;

import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.Scheduler;
import zenvolio.signal.SignalIndicator;

public class SignalMarksTest {
    static final double X = Indicator.EMPTY;

    /** The code and the price of the mark on each bar. */
    static void assertMarks(SignalIndicator signal, int[] codes, double[] prices) {
        int[] gotCodes = new int[codes.length];
        double[] gotPrices = new double[codes.length];
        for (int i = 0; i < codes.length; i++) {
            gotCodes[i] = signal.codeAt(i);
            gotPrices[i] = signal.valueAt(i);
        }
        assertArrayEquals(codes, gotCodes);
        assertArrayEquals(prices, gotPrices, 1e-9);
    }

    @Test
    public void crossingALevelMarksTheBarAtTheBasePrice() {
        IndicatorSource source = closes(10, 11, 12, 10, 11);
        CrossesLevelIndicator signal = new CrossesLevelIndicator("cross");
        signal.setInput("", source);
        signal.getParameters().get(5).setDoubleValue(11.5);
        Scheduler.of(1000, signal, source);
        assertMarks(signal, new int[] {0, 0, 2, -2, 0}, new double[] {X, X, 12, 10, X});
    }

    @Test
    public void changeOfDirectionMarksTheTurningBars() {
        IndicatorSource source = closes(10, 11, 12, 10, 11);
        ChgDirIndicator signal = new ChgDirIndicator("turn");
        signal.setInput("", source);
        Scheduler.of(1000, signal, source);
        assertMarks(signal, new int[] {0, 0, 0, -2, 2}, new double[] {X, X, X, 10, 11});
    }

    @Test
    public void aSeriesOpensOnTheBaseSignalAndExitsAfterItsThreshold() {
        IndicatorSource source = closes(10, 11, 12, 10, 11, 12, 13, 14);
        ChgDirIndicator base = new ChgDirIndicator("turn");
        base.setInput("", source);
        ThresholdSignal signal = new ThresholdSignal("exit");
        signal.setInput("", base);
        signal.getParameters().get(8).setDoubleValue(2);
        Scheduler.of(1000, signal, base, source);
        // the long entry of bar 4 opens the series (the short one of bar 3 is left out); two bars on, it exits
        assertMarks(signal, new int[] {0, 0, 0, 0, 0, 0, 5, 0}, new double[] {X, X, X, X, X, X, 13, X});
    }

    @Test
    public void anIndicatorSignalMarksTheBarsWhereTheSeriesOfItsBaseOpen() {
        IndicatorSource source = closes(10, 11, 12, 10, 11, 12, 13, 14);
        ChgDirIndicator turn = new ChgDirIndicator("turn");
        turn.setInput("", source);
        ThresholdSignal series = new ThresholdSignal("exit");
        series.setInput("", turn);
        series.getParameters().get(8).setDoubleValue(0);
        IndicatorSignal signal = new IndicatorSignal("entry");
        signal.setInput("", series);
        Scheduler.of(1000, source, turn, series, signal);
        // the series that opens on bar 4 exits on that bar with code 5: the signal takes its code and price there
        assertMarks(signal, new int[] {0, 0, 0, 0, 5, 0, 0, 0}, new double[] {X, X, X, X, 11, X, X, X});
    }

    @Test
    public void aTrailingStopTurnsWhereThePriceCrossesIt() {
        IndicatorSource source = closes(10, 11, 12, 10, 11, 13);
        PrimarySignalImplH signal = new PrimarySignalImplH("stop");
        signal.setInput("", source);
        signal.getParameters().get(0).setDoubleValue(50);
        Scheduler.of(1000, signal, source);
        // the stop closes in on the high by half the distance a bar (10.5, 11.25); 10 crosses it, then 13 the stop begun at 12
        assertMarks(signal, new int[] {0, 0, 0, -2, 0, 2}, new double[] {X, X, X, 11.25, X, 11});
    }
}
