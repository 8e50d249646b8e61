package zenvolio.indicator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IndicatorEngineTest {
    static final double E = 1e-9;

    /** A series of bars one time unit apart; each row is open, high, low, close, volume. */
    static IndicatorSource series(double[]... rows) {
        IndicatorSource source = new IndicatorSource("main", "", "");
        List<Bar> bars = new ArrayList<Bar>();
        for (int i = 0; i < rows.length; i++) {
            double[] r = rows[i];
            bars.add(new Bar(i + 1, r[0], r[1], r[2], r[3], r[4]));
        }
        source.setBars(bars);
        return source;
    }

    public static IndicatorSource closes(double... closes) {
        double[][] rows = new double[closes.length][];
        for (int i = 0; i < closes.length; i++) {
            rows[i] = new double[] {closes[i], closes[i], closes[i], closes[i], 1};
        }
        return series(rows);
    }

    static double[] values(Indicator ind) {
        double[] out = new double[ind.barCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ind.valueAt(i);
        }
        return out;
    }

    static final double X = Indicator.EMPTY;

    @Test
    public void movingAveragesRunInDependencyOrder() {
        IndicatorSource source = closes(2, 4, 6, 8, 4, 6);
        SimpleMovingAverage sma = new SimpleMovingAverage("sma", "", "");
        sma.setInput("", source);
        sma.setParam("", 3);
        sma.getParameters().get(2).setDoubleValue(0); // not centred
        ExponentialMovingAverage ema = new ExponentialMovingAverage("ema");
        ema.setInput("", sma);
        ema.setParam("", 3);
        ema.getParameters().get(2).setDoubleValue(0); // not centred
        ema.getParameters().get(3).setDoubleValue(1); // exponential
        // the dependent comes first in the list; the scheduler puts its input before it
        Scheduler scheduler = Scheduler.of(1000, ema, sma, source);
        assertEquals(Arrays.asList(source, sma, ema), scheduler.order);
        assertArrayEquals(new double[] {X, X, 4, 6, 6, 6}, values(sma), E);
        // seed (4+6+6)/3 at bar 4, then k = 2/(1+3): 16/3 * 0.5 + 6 * 0.5
        assertArrayEquals(new double[] {X, X, X, X, X, 17d / 3}, values(ema), E);

        // a live price extends the last bar and the chain is computed again
        source.onTick(6.5, 9, 1);
        scheduler.runFor(1000);
        assertEquals(9, source.valueAt(5), E);
        assertEquals(7, sma.valueAt(5), E);
        assertEquals(16d / 6 + 3.5, ema.valueAt(5), E);
    }

    @Test(timeout = 10000)
    public void linesOfAGroupInTheNodesAreDoneWithTheirGroup() {
        // the chart hands the scheduler the lines it draws; the MACD that computes them is found through them
        IndicatorSource source = closes(10, 11, 12, 10, 11, 13, 12);
        ChannelIndicator2 macd = new ChannelIndicator2("macd");
        macd.getParameters().get(0).setDoubleValue(2);
        macd.getParameters().get(1).setDoubleValue(3);
        macd.getParameters().get(2).setDoubleValue(2);
        macd.getParameters().get(3).objectValue = source;
        macd.getParameters().get(4).setDoubleValue(1);
        Scheduler scheduler = Scheduler.of(1000, macd.spreadLine, macd.signalLine, source);
        assertEquals(macd, scheduler.order.get(1));
        assertEquals(Double.MAX_VALUE, macd.signalLine.state.time, 0);
        assertEquals(326.5 / 27 - 11.9375, macd.spreadLine.valueAt(6), E);
    }
}
