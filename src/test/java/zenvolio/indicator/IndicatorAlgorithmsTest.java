/*
 * Runs each indicator algorithm over small hand-made series and compares every output with values
 * worked out by hand. Most tests go through run(), which wires the input, sets the numbered
 * parameters and lets Scheduler.of compute. bars() gives five bars of open, high, low, close and
 * volume, read by the tests as times 1 to 5. IndicatorEngineTest supplies the series builders, the
 * empty marker X, the tolerance E and values().
 */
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

    /**
     * params fill parameters 1 onward in order, leaving parameter 0 alone. Scheduler.of then
     * computes the outputs before the indicator is returned as its own type.
     */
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
        // Each value is 100 × gain / (gain + loss): only gains at bar 2 give 100, then 100 × 0.5 /
        // 1.5 ≈ 33.3 and 100 × 0.75 / 1.25 = 60.
        assertArrayEquals(new double[] {X, X, 100, 100 * 0.5 / 1.5, 100 * 0.75 / 1.25}, values(rsi), E);
    }

    @Test
    public void moneyFlowIndexSumsFlowsOfRisingAndFallingTypicalPrices() {
        // typical prices 10, 11, 35/3, 32/3, 31/3; flows +2200, +1750, -3200, -3100/3
        Indicator mfi = run(bars(), new MfiIndicator("mfi"), 2, 1);
        // Over the last two flows: bar 2 has only rising flows, giving 100. Bar 3 has 1750 up
        // against 3200 down, giving 100 × 1750 / 4950 ≈ 35.4. Bar 4 has only falling flows, giving
        // 0.
        assertArrayEquals(new double[] {X, X, 100, 100 * 1750 / 4950d, 0}, values(mfi), E);
    }

    @Test
    public void averageTrueRange() {
        // true ranges 2, 3, 2, 2
        Indicator atr = run(bars(), new AtrIndicator("atr"), 2);
        // The first value is the mean of the first two ranges, 2.5. Each later value then halves
        // the distance to the new range: (2.5 + 2) / 2 = 2.25 and (2.25 + 2) / 2 = 2.125.
        assertArrayEquals(new double[] {X, X, 2.5, 2.25, 2.125}, values(atr), E);
    }

    @Test
    public void onBalanceVolume() {
        Indicator obv = run(bars(), new ObvIndicator("obv"));
        // The series starts at 0 and adds the volume on a higher close or subtracts it on a lower
        // one: +200, +150, −300, +100.
        assertArrayEquals(new double[] {0, 200, 350, 50, 150}, values(obv), E);
    }

    @Test
    public void slowStochastic() {
        // raw %K over 3 bars: 75, 0, 50
        StochasticIndicator st = run(bars(), new StochasticIndicator("st"), 3, 2, 0, 0);
        // For bar 2, bars 0 to 2 have high 13, low 9 and close 12, so (12 − 9) / (13 − 9) × 100 =
        // 75.
        assertArrayEquals(new double[] {X, X, 75, 0, 50}, values(st), E);
        // The fast line averages two raw values: (75 + 0) / 2 = 37.5 and (0 + 50) / 2 = 25. The
        // slow line averages those two, giving 31.25.
        assertArrayEquals(new double[] {X, X, X, 37.5, 25}, values(st.fastOutput), E);
        assertArrayEquals(new double[] {X, X, X, X, 31.25}, values(st.slowOutput), E);
    }

    @Test
    public void bollingerBands() {
        // closes 10, 11, 12, 10, 11 over 3 bars: means 11, 11, 11; deviations sqrt(2/3), sqrt(2/3), sqrt(2/3)
        BollingerIndicator bb = run(bars(), new BollingerIndicator("bb"), 0, 3, 0, 2);
        // The deviation divides the squares 1, 0 and 1 by 3, not 2, giving 2/3; the bands sit two
        // deviations from the mean.
        double w = 2 * Math.sqrt(2d / 3);
        assertArrayEquals(new double[] {X, X, 11, 11, 11}, values(bb.average), E);
        assertArrayEquals(new double[] {X, X, 11 + w, 11 + w, 11 + w}, values(bb.bands.upperBand), E);
        assertArrayEquals(new double[] {X, X, 11 - w, 11 - w, 11 - w}, values(bb.bands.lowerBand), E);
    }

    @Test
    public void accumulationDistributionFromThePreviousClose() {
        // bar 3: high 12, low 10, close 10 after 12: -1 * 300; bar 4: high 11, low 9 after 10, close 11: +1 * 100
        Indicator ad = run(bars(), new TrendIndicator("ad"), 1);
        // From bar 3 the values accumulate: −300, then −300 + 100 = −200.
        assertArrayEquals(new double[] {X, X, X, -300, -200}, values(ad), E);
    }

    @Test
    public void averageDirectionalIndex() {
        // true ranges 2, 3, 2, 2; up moves 1, 1, 0, 0; down moves 0, 0, 0, 1; sums smoothed from bar 3
        ChartIndicator adx = run(bars(), new ChartIndicator("adx"), 2);
        // These are Wilder sums over 2. At bar 3 the up sum is 2 − 2/2 + 0 = 1 and the range sum
        // is 5 − 5/2 + 2 = 4.5. At bar 4 the up sum is 0.5, the range sum 4.25 and the down sum 1.
        assertArrayEquals(new double[] {X, X, 40, 100 / 4.5, 50 / 4.25}, values(adx.plusDi), E);
        assertArrayEquals(new double[] {X, X, 0, 0, 100 / 4.25}, values(adx.minusDi), E);
        // At bar 4, DX is |50 − 100| / 150 × 100 = 100/3, and ADX averages it with the previous
        // 100.
        assertArrayEquals(new double[] {X, X, X, 100, (100 + 100 / 3d) / 2}, values(adx), E);
    }

    @Test
    public void commodityChannelIndex() {
        // typical prices 30/3, 33/3, 35/3, 32/3, 31/3
        Indicator cci = run(bars(), new IndicatorSeries("cci"), 3);
        // For bar 2 the mean is 98/9 and the mean deviation 16/27, so (35/3 − 98/9) / (0.015 ×
        // 16/27) = 87.5.
        assertArrayEquals(new double[] {X, X, 87.5, -80, -500 / 7d}, values(cci), E);
    }

    @Test
    public void easeOfMovement() {
        // midpoint moves 1, 0.5, -0.5, -1 times ranges 2, 3, 2, 2 over volumes 200, 150, 300, 100
        Indicator eom = run(bars(), new IndicatorData("eom"), 2);
        // Each bar gives move × range / volume: 0.01, 0.01, −1/300 and −0.02. Each output averages
        // the last two, for example (−1/300 − 0.02) / 2 = −7/600.
        assertArrayEquals(new double[] {X, X, 0.01, 1 / 300d, -7 / 600d}, values(eom), E);
    }

    @Test
    public void channelMidpoint() {
        // highest high and lowest low over 3 bars: 13 and 10, then 13 and 9
        Indicator channel = run(bars(), new ChannelIndicator("channel"), 3, 0);
        // Bar 3 spans bars 1 to 3 and bar 4 spans bars 2 to 4, giving (13 + 10) / 2 and (13 + 9) /
        // 2.
        assertArrayEquals(new double[] {X, X, X, 11.5, 11}, values(channel), E);
    }

    @Test
    public void macdHistogram() {
        // closes 10 11 12 10 11 13 12; fast average over 2 bars (k 2/3), slow over 3 (k 1/2), signal over 2
        IndicatorSource source = IndicatorEngineTest.closes(10, 11, 12, 10, 11, 13, 12);
        ChannelIndicator2 macd = new ChannelIndicator2("macd");
        macd.getParameters().get(0).setDoubleValue(2);
        macd.getParameters().get(1).setDoubleValue(3);
        macd.getParameters().get(2).setDoubleValue(2);
        // Parameter 3 takes the source as an object rather than through setInput.
        macd.getParameters().get(3).objectValue = source;
        macd.getParameters().get(4).setDoubleValue(1);
        Scheduler.of(1000, source, macd);
        // Both averages are 10.5 where the spread is 0. At bar 4, fast is 10.5 / 3 + 11 × 2/3 =
        // 32.5/3 and slow is (10.5 + 11) / 2 = 10.75.
        double spread4 = 32.5 / 3 - 10.75;
        double spread5 = 110.5 / 9 - 11.875;
        double spread6 = 326.5 / 27 - 11.9375;
        // The signal starts from the mean of the spreads at bars 3 and 4, spread4 / 2. It then
        // moves two thirds of the way toward each new spread.
        double signal5 = spread4 / 2 / 3 + spread5 * 2 / 3;
        double signal6 = signal5 / 3 + spread6 * 2 / 3;
        assertArrayEquals(new double[] {X, X, X, 0, spread4, spread5, spread6}, values(macd.spreadLine), E);
        assertArrayEquals(new double[] {X, X, X, X, X, signal5, signal6}, values(macd.signalLine), E);
        // The histogram is 4 × (spread − signal).
        assertArrayEquals(new double[] {X, X, X, X, X, X, 4 * (spread6 - signal6)}, values(macd), E);
    }

    @Test
    public void partOfBars() {
        Indicator highs = run(bars(), new PartIndicator("high"), 1);
        // With parameter 1 set to 1, each output equals its bar's high.
        assertArrayEquals(new double[] {11, 12, 13, 12, 11}, values(highs), E);
    }

    @Test
    public void derivativeIsTheLeastSquaresSlope() {
        // closes 10 11 12 10 11; the slope over 3 bars is (last - first) / 2: 1, -0.5, -0.5; second: -1.5, 0
        assertArrayEquals(new double[] {X, X, 1, -0.5, -0.5}, values(run(bars(), new DerivIndicator("d"), 3, 0, 0, 0)), E);
        // The second derivative is the difference of consecutive slopes: −0.5 − 1 = −1.5, then
        // −0.5 − (−0.5) = 0.
        assertArrayEquals(new double[] {X, X, X, -1.5, 0}, values(run(bars(), new DerivIndicator("d"), 3, 0, 0, 1)), E);
    }

    @Test
    public void drawnLineThroughTheStopPointAndTheFittedRegressionLine() {
        // bars at times 1..5; stop point (4, 12), slope 0.5 a bar, from time 2, one bar forward
        Indicator line = run(bars(), new Indicator2("l"), 12, 2, 4, 0, 0, 1, 0.5, 1, 0);
        // The value at time t is 12 + 0.5 × (t − 4), from 11 at time 2 to 12.5 at time 5; time 1
        // lies before the start.
        assertArrayEquals(new double[] {X, 11, 11.5, 12, 12.5}, values(line), E);
        // closes 10 11 12 10 from time 1 to 4: slope 0.1, intercept 10.6; offset 1
        Indicator fit = run(bars(), new Indicator2("r"), 0, 1, 4, 1, 1, 1, 0, 1, 0);
        // The fit gives 10.6 to 11 at times 1 to 5, raised by the offset of 1, and the line is
        // carried on to time 5.
        assertArrayEquals(new double[] {11.6, 11.7, 11.8, 11.9, 12}, values(fit), E);
    }

    @Test
    public void trendInBand() {
        // from the third bar: fast average over 2 bars 11.5, 11, 10.5 in the band 11 +- sqrt(2/3) of the closes over 3 bars
        TibIndicator tib = run(bars(), new TibIndicator("tib"), 0, 0, 2, 3, 1, 0, 0);
        double w = Math.sqrt(2d / 3);
        assertArrayEquals(new double[] {X, X, 11.5, 11, 10.5}, values(tib.average), E);
        assertArrayEquals(new double[] {X, X, 11 + w, 11 + w, 11 + w}, values(tib.bandPosition.upperBand), E);
        // The output is 100 × (average − band middle) / deviation: 100 × 0.5 / w = 50/w, then 0,
        // then −50/w.
        assertArrayEquals(new double[] {X, X, 50 / w, 0, -50 / w}, values(tib), E);
    }

    @Test
    public void blackScholesCallAndPut() {
        // Hull's example: S 42, K 40, r 10%, volatility 20%, half a year: call 4.76, put 0.81
        IndicatorSeries2 bs = run(IndicatorEngineTest.closes(42), new IndicatorSeries2("bs"), 40, 0.2, 182.5, 0.1);
        // 182.5 days is half of a 365-day year, and the tolerance of 0.005 covers the prices
        // rounded to cents.
        assertArrayEquals(new double[] {4.76}, values(bs.primaryOutput), 0.005);
        assertArrayEquals(new double[] {0.81}, values(bs.secondaryOutput), 0.005);
    }

    @Test
    public void laggedSeriesKeepsItsTimesWithTheEarlierBarsPrices() {
        LaggedIndicator lagged = new LaggedIndicator("lag");
        lagged.setBars(bars().bars);
        // a highs part on the lagged series: the highs 11, 12, 13 two bars later
        Indicator highs = new PartIndicator("high");
        highs.setInput("", lagged);
        highs.getParameters().get(1).setDoubleValue(1);
        Scheduler scheduler = Scheduler.of(1000, lagged, highs);
        // The lag is set after the scheduler exists, and runFor computes again so that both series
        // pick it up.
        lagged.setParam("", 2d);
        scheduler.runFor(1000);
        // Each slot holds the close from two bars earlier, and the first two slots stay empty.
        assertArrayEquals(new double[] {X, X, 10, 11, 12}, values(lagged), E);
        assertArrayEquals(new double[] {X, X, 11, 12, 13}, values(highs), E);
        // The times are the lagged series' own, so bar 2 keeps time 3.
        assertArrayEquals(new double[] {3}, new double[] {lagged.timeAt(2)}, E);
    }

    @Test
    public void williamsPercentRange() {
        // over 2 bars: highest high 13, 13, 12; lowest low 10, 10, 9; closes 12, 10, 11
        Indicator wr = run(bars(), new AroonIndicator("wr"), 2);
        // The value is −100 × (highest − close) / (highest − lowest): 1/3 gives −100/3, 3/3 gives
        // −100, and 1/3 gives −100/3 again.
        assertArrayEquals(new double[] {X, X, -100d / 3, -100, -100d / 3}, values(wr), E);
    }

    @Test
    public void floorPivotsOfThePreviousDay() {
        // six-hourly bars from Monday 1 January 2024 00:00 GMT; a bar is counted in the day that it ends
        double t0 = 1704067200000d, h6 = 6 * 3600000d;
        IndicatorSource source = new IndicatorSource("main", "", "");
        source.setBars(java.util.Arrays.asList(new Bar(t0, 10, 10, 10, 10, 1), new Bar(t0 + h6, 10, 12, 9, 10, 1),
                new Bar(t0 + 2 * h6, 10, 13, 10, 12, 1), new Bar(t0 + 3 * h6, 12, 12, 10, 10, 1),
                new Bar(t0 + 4 * h6, 10, 11, 10, 11, 1), new Bar(t0 + 5 * h6, 11, 11, 11, 11, 1)));
        // Monday: high 13, low 9, close 11; pivot (13 + 9 + 11) / 3 = 11, then R1 R2 R3, S1 S2 S3
        BandSeriesIndicator pivots = run(source, new BandSeriesIndicator("pivots"), 0, 0, 24, 4);
        // With P 11 and range 4: R1 = 2P − L = 13, R2 = P + 4 = 15, R3 = H + 2(P − L) = 17, S1 =
        // 2P − H = 9, S2 = P − 4 = 7, S3 = L − 2(H − P) = 5.
        double[] levels = {11, 13, 15, 17, 9, 7, 5};
        for (int i = 0; i < levels.length; i++) {
            assertArrayEquals(new double[] {X, X, X, X, X, levels[i]}, values(pivots.getBand(i)), E);
        }
    }

    @Test
    public void bandLineAddsTheOffsetTimesTheSecondaryToTheBase() {
        // closes 10, 11, 12, 10, 11 plus 2 x ATR(2) 2.5, 2.25, 2.125, as Keltner's upper band
        IndicatorSource source = bars();
        AtrIndicator atr = new AtrIndicator("atr");
        atr.setInput("", source);
        atr.getParameters().get(1).setDoubleValue(2);
        BandLine band = new BandLine("band");
        band.getParameters().get(0).objectValue = source;
        band.getParameters().get(1).objectValue = atr;
        band.getParameters().get(3).setDoubleValue(2);
        Scheduler.of(1000, band, atr, source);
        // Bar 2 gives 12 + 2 × 2.5 = 17, bar 3 gives 10 + 2 × 2.25 = 14.5, and bar 4 gives 11 + 2
        // × 2.125 = 15.25.
        assertArrayEquals(new double[] {X, X, 17, 14.5, 15.25}, values(band), E);
    }

    @Test
    public void shiftMovesTheInputRightByItsBars() {
        Indicator shift = run(bars(), new ShiftIndicator("shift"), 2);
        // Slot i takes the close of bar i − 2, so the first two slots have nothing shifted into
        // them.
        assertArrayEquals(new double[] {X, X, 10, 11, 12}, values(shift), E);
    }
}
