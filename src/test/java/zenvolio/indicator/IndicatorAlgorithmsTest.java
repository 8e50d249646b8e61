package zenvolio.indicator;

import static org.junit.Assert.assertArrayEquals;
import static zenvolio.indicator.IndicatorEngineTest.E;
import static zenvolio.indicator.IndicatorEngineTest.X;
import static zenvolio.indicator.IndicatorEngineTest.values;

import org.junit.Test;

/** Each algorithm over five bars, against values worked out by hand. */
public class IndicatorAlgorithmsTest {
    // open, high, low, close, volume
    static IndicatorSource bars() {
        return IndicatorEngineTest.series(
                new double[] {10, 11, 9, 10, 100},
                new double[] {10, 12, 10, 11, 200},
                new double[] {11, 13, 10, 12, 150},
                new double[] {12, 12, 10, 10, 300},
                new double[] {10, 11, 9, 11, 100});
    }

    static <T extends Indicator> T run(IndicatorSource source, T ind, double... params) {
        ind.setInput("", source);
        for (int i = 0; i < params.length; i++) {
            ind.getParameters().get(i + 1).setDoubleValue(params[i]);
        }
        Scheduler.of(1000, source, ind);
        return ind;
    }

    @Test
    public void relativeStrengthSmoothsAsWilder() {
        // changes +1 +1 -2 +1: gains/losses 1/0, then (1+0)/2 / (0+2)/2, then (0.5+1)/2 / (1+0)/2
        Indicator rsi = run(bars(), new RelativeStrengthIndicator("rsi"), 2, 0);
        assertArrayEquals(new double[] {X, X, 100, 100 * 0.5 / 1.5, 100 * 0.75 / 1.25}, values(rsi), E);
    }

    @Test
    public void moneyFlowIndexSumsFlowsOfRisingAndFallingTypicalPrices() {
        // typical prices 10, 11, 35/3, 32/3, 31/3; flows +2200, +1750, -3200, -3100/3
        Indicator mfi = run(bars(), new MfiIndicator("mfi"), 2, 1);
        assertArrayEquals(new double[] {X, X, 100, 100 * 1750 / 4950d, 0}, values(mfi), E);
    }

    @Test
    public void averageTrueRange() {
        // true ranges 2, 3, 2, 2
        Indicator atr = run(bars(), new AtrIndicator("atr"), 2);
        assertArrayEquals(new double[] {X, X, 2.5, 2.25, 2.125}, values(atr), E);
    }

    @Test
    public void onBalanceVolume() {
        Indicator obv = run(bars(), new ObvIndicator("obv"));
        assertArrayEquals(new double[] {0, 200, 350, 50, 150}, values(obv), E);
    }

    @Test
    public void slowStochastic() {
        // raw %K over 3 bars: 75, 0, 50
        StochasticIndicator st = run(bars(), new StochasticIndicator("st"), 3, 2, 0, 0);
        assertArrayEquals(new double[] {X, X, 75, 0, 50}, values(st), E);
        assertArrayEquals(new double[] {X, X, X, 37.5, 25}, values(st.fastOutput), E);
        assertArrayEquals(new double[] {X, X, X, X, 31.25}, values(st.slowOutput), E);
    }

    @Test
    public void partOfBars() {
        Indicator highs = run(bars(), new PartIndicator("high"), 1);
        assertArrayEquals(new double[] {11, 12, 13, 12, 11}, values(highs), E);
    }
}
