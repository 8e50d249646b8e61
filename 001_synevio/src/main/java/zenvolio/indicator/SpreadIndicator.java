/*
 * Combines two child price sources ("legs") into one synthetic series, chosen by a mode setting.
 * In mode 0 the first leg's bars pass through unchanged. In mode 1 each bar is a weighted sum of
 * the two legs. In mode 2 each bar is the rounded ratio of the first leg to the second.
 * registerPlots declares the settings, initialize reads them, copies them into both legs, builds
 * the combined Instrument and sets the weights and scale, and evaluate then reads those fields for
 * each bar. initialize must therefore run before evaluate.
 */
package zenvolio.indicator;

import synevio.types.ColorScheme;
import synevio.types.Defs;
import synevio.types.Utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

import zenvolio.quotes.IndicatorCallback;
import zenvolio.quotes.Instrument;
import zenvolio.quotes.PriceMath;

/**
 * Holds the settings, the two legs and the weights and scale that evaluate uses to merge the legs'
 * bars.
 */
public class SpreadIndicator extends IndicatorSource
{
    /**
     * Child source read for the numerator or first term; the constructor creates it and registers
     * it in leftChildren.
     */
    public IndicatorSource firstLeg;

    /**
     * Child source for the second term or the divisor. initialize removes it from leftChildren
     * when the spread cannot be built.
     */
    public IndicatorSource secondLeg;

    /**
     * Multiplier for the first leg in mode 1. initialize sets it to 1 when it falls back to the
     * single-leg case.
     */
    public double firstWeight;

    public double secondWeight;

    /**
     * Selects the combination: 0 pass-through, 1 weighted sum, 2 ratio. It is read from setting
     * STRINGS[0] and truncated to an int.
     */
    public int mode;

    /**
     * Rounding factor for mode 2; combineLegs resets it to 1 and buildSpreadQuote then sets it
     * from the precision.
     */
    public double scale;

    /**
     * Scratch cursors that evaluate refills from each leg on every call, so no new cursor is
     * allocated per bar.
     */
    protected BarCursorImpl bufferOne = new BarCursorImpl();
    protected BarCursorImpl bufferTwo = new BarCursorImpl();

    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // The array has 24 slots and the code reads indices 0 to 23 as setting keys, name suffixes
        // and separators.
        STRINGS = new String[24];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // strings are stored XOR-masked with a five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the character position, so characters 0, 5, 10 and so on share
            // the first value.
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded keys the same String instance.
        return new String(chars).intern();
    }

    public SpreadIndicator(String baseSymbol) {
        super(baseSymbol);
        // Each leg's name is this indicator's name plus a fixed suffix, so the two legs get
        // different names.
        firstLeg = new IndicatorSource(getName() + STRINGS[23]);
        secondLeg = new IndicatorSource(getName() + STRINGS[22]);
        leftChildren.add(firstLeg);
        leftChildren.add(secondLeg);
        // Marks the indicator as needing recomputation once it is built.
        dirty = true;
    }

    @Override
    public void registerPlots(ParameterSet parameters) {
        String indicatorName = getName();
        // Registers the mode (default 1), the two leg weights (default 1 each), the second symbol
        // series and the precision (default 2), before the base class adds its own settings.
        parameters.add(new DoubleSetting(null, indicatorName, STRINGS[0], STRINGS[14], 1.0d));
        parameters.add(new DoubleSetting(null, indicatorName, STRINGS[4], STRINGS[16], 1.0d));
        parameters.add(new DoubleSetting(null, indicatorName, STRINGS[1], STRINGS[18], 1.0d));
        parameters.add(new LevelSeries(null, indicatorName, STRINGS[13], STRINGS[17], 1, String.class));
        parameters.add(new DoubleSetting(null, indicatorName, STRINGS[2], STRINGS[15], 2.0d));

        super.registerPlots(parameters);
    }

    @Override
    public void initialize() {
        mode = (int)getDouble(STRINGS[0]);
        int legOneWeight = (int)getDouble(STRINGS[4]);
        int legTwoWeight = (int)getDouble(STRINGS[1]);
        int precision = (int)getDouble(STRINGS[2]);

        // A ratio ignores leg counts, so mode 2 forces both weights to 1.
        if (mode == 2) {
            legOneWeight = 1;
            legTwoWeight = 1;
        }

        // Both legs get identical settings with one exception: the second leg's STRINGS[7] value
        // is taken from setting STRINGS[13], so each leg tracks its own symbol.
        firstLeg.setParam(STRINGS[12], getDouble(STRINGS[12]));
        firstLeg.setParam(STRINGS[8], getString(STRINGS[8]));
        firstLeg.setParam(STRINGS[3], getDouble(STRINGS[3]));
        firstLeg.setParam(STRINGS[11], getDouble(STRINGS[11]));
        firstLeg.setParam(STRINGS[7], getString(STRINGS[7]));
        firstLeg.setParam(STRINGS[10], getDouble(STRINGS[10]));
        firstLeg.setParam(STRINGS[9], getDouble(STRINGS[9]));
        firstLeg.setParam(STRINGS[6], getDouble(STRINGS[6]));
        firstLeg.setParam(STRINGS[5], getDouble(STRINGS[5]));
        secondLeg.setParam(STRINGS[12], getDouble(STRINGS[12]));
        secondLeg.setParam(STRINGS[8], getString(STRINGS[8]));
        secondLeg.setParam(STRINGS[3], getDouble(STRINGS[3]));
        secondLeg.setParam(STRINGS[11], getDouble(STRINGS[11]));
        secondLeg.setParam(STRINGS[7], getString(STRINGS[13]));
        secondLeg.setParam(STRINGS[10], getDouble(STRINGS[10]));
        secondLeg.setParam(STRINGS[9], getDouble(STRINGS[9]));
        secondLeg.setParam(STRINGS[6], getDouble(STRINGS[6]));
        secondLeg.setParam(STRINGS[5], getDouble(STRINGS[5]));

        instrument = null;

        if (mode == 0) {
            instrument = PriceMath.findInstrument(getString(STRINGS[7]));
        }
        else if (mode == 1) {
            instrument = combineLegs(legOneWeight, getString(STRINGS[7]), legTwoWeight, getString(STRINGS[13]));
        }
        else if (mode == 2) {
            instrument = buildSpreadQuote(getString(STRINGS[7]), getString(STRINGS[13]), precision);
        }
        else {
            assert(mode == 0);
        }

        // Falls back to a plain single-leg series when mode 0 is chosen or the combined instrument
        // could not be built, for example when a symbol is unknown. In that case the second leg is
        // dropped from leftChildren.
        if (mode == 0 || instrument == null) {
            firstWeight = 1.0d;
            secondWeight = 0.0d;

            firstLeg.instrument = PriceMath.findInstrument(getString(STRINGS[7]));

            setPrimary(firstLeg);

            leftChildren.clear();
            leftChildren.add(firstLeg);
        }
        else if (mode == 1 || mode == 2) {
            firstLeg.instrument = PriceMath.findInstrument(getString(STRINGS[7]));
            secondLeg.instrument = PriceMath.findInstrument(getString(STRINGS[13]));

            // Weight is leg count times contract size; for example, 2 legs of contract size 50
            // give a weight of 100.
            firstWeight = legOneWeight * firstLeg.instrument.contractSize.doubleValue();
            secondWeight = legTwoWeight * secondLeg.instrument.contractSize.doubleValue();

            if (mode == 1) {
                // legs with matching currency keep the unscaled weights
                if (firstLeg.instrument.currency.equals(secondLeg.instrument.currency)) {
                    firstWeight = legOneWeight;
                    secondWeight = legTwoWeight;
                }
            }

            double offsetMinutes = getDouble(STRINGS[12]);
            Timeframe timeFrame = Timeframe.valueOf(getString(STRINGS[8]));
            // Configures bar generation with the timeframe setting and the combined instrument's
            // tick size.
            setup(timeFrame, barPeriod, instrument.tickSize);
        }
    }

    /**
     * Builds the combined Instrument by editing in place the object that findInstrument returned
     * for symbolOne. Text fields get the separator plus the second leg's value appended. It
     * returns null if either symbol is not found.
     */
    public Instrument combineLegs(int legOne, String symbolOne, int legTwo, String symbolTwo) {
        Instrument instr = PriceMath.findInstrument(symbolOne);
        Instrument legMeta = PriceMath.findInstrument(symbolTwo);
        if (instr == null) {
            return null;
        }
        if (legMeta == null) {
            return null;
        }

        String separator = STRINGS[21];

        instr.symbol += separator + legMeta.symbol;
        instr.name += separator + legMeta.name;
        instr.description += separator + legMeta.description;
        instr.exchange += separator + legMeta.exchange;
        instr.synthetic = true;
        // Saved before the currency is extended, because the check near the end must compare the
        // first leg's own currency.
        String firstCurrency = instr.currency;
        instr.currency += separator + legMeta.currency;
        instr.market += separator + legMeta.market;
        instr.sector += separator + legMeta.sector;
        instr.group += separator + legMeta.group;
        instr.lotSize = BigDecimal.ONE;
        instr.unitName = STRINGS[19];
        instr.title += STRINGS[20] + legMeta.title;
        instr.tradable = false;

        double baseValueOne = legOne * instr.contractSize.doubleValue();
        double baseValueTwo = legTwo * legMeta.contractSize.doubleValue();
        instr.contractSize = BigDecimal.ONE;

        scale = 1.0d;

        // Keeps whichever price format shows more decimals.
        if (instr.priceFormat.displayDecimals >= legMeta.priceFormat.displayDecimals) {
            instr.priceFormat = instr.priceFormat;
        }
        else {
            instr.priceFormat = legMeta.priceFormat;
        }

        // Picks the larger weighted tick value of the two legs. For example, 2 × contract 10 ×
        // tick 0.01 = 0.2 against 1 × 100 × 0.005 = 0.5 selects 0.5, so defaultDistance becomes
        // 2.5.
        BigDecimal baseValue = (baseValueOne * instr.tickSize.doubleValue()) > (baseValueTwo * legMeta.tickSize.doubleValue())
            ? Utils.valueOf(baseValueOne).multiply(instr.tickSize, MathContext.DECIMAL64)
            : Utils.valueOf(baseValueTwo).multiply(legMeta.tickSize, MathContext.DECIMAL64);
        instr.defaultDistance = Utils.valueOf(5.0d).multiply(baseValue, MathContext.DECIMAL64);
        // The margin is the sum of each leg's margin times its leg count.
        instr.margin = Utils.bigDecimalValueOf(legOne).multiply(instr.margin, MathContext.DECIMAL64).add(
                  Utils.bigDecimalValueOf(legTwo).multiply(legMeta.margin, MathContext.DECIMAL64), MathContext.DECIMAL64);

        // Tick size becomes one unit in the last decimal of the chosen format; for example, 4
        // decimals give 0.0001.
        instr.setTickSize(BigDecimal.ONE.scaleByPowerOfTen(-(instr.priceFormat.decimals)));

        if (!firstCurrency.equals(legMeta.currency)) {
            instr.priceFormat = ColorScheme.create(instr.priceFormat.tickSize, instr.priceFormat.decimals, instr.priceFormat.displayDecimals, 10, 10, instr.priceFormat.grouping, instr.priceFormat.decimalSeparator, instr.priceFormat.fraction, instr.priceFormat.labels);
        }

        return instr;
    }

    /**
     * Builds the ratio instrument on top of combineLegs with unit weights. It then replaces the
     * tick size, default distance and price format with ones based on the precision.
     */
    public Instrument buildSpreadQuote(String baseSymbol, String opSymbol, int precision) {
        Instrument instr = combineLegs(1, baseSymbol, 1, opSymbol);
        if (instr == null) {
            return null;
        }
        Instrument baseMeta = PriceMath.findInstrument(baseSymbol);
        Instrument opMeta = PriceMath.findInstrument(opSymbol);
        if (baseMeta == null) {
            return null;
        }
        if (opMeta == null) {
            return null;
        }

        instr.setTickSize(Utils.valueOf(1.0d).scaleByPowerOfTen(-precision));
        instr.defaultDistance = Utils.valueOf(5.0d);
        instr.priceFormat = ColorScheme.create(instr.tickSize, precision, precision, 10, 10, true, '.', 0, null);

        // A negative precision takes the reciprocal of the table entry at -precision. A
        // non-negative precision uses the entry directly.
        scale = (precision < 0)
            ? 1.0 / Defs.mDecimalsToDivisorInt[-precision]
            : Defs.mDecimalsToDivisorInt[precision];

        return instr;
    }

    @Override
    public IndicatorState createState() {
        return new IndicatorState();
    }

    @Override
    public boolean accept(IndicatorState target, IndicatorState reference, double rate) {
        // Every reference state is accepted.
        return true;
    }

    @Override
    public boolean evaluate(IndicatorState target, IndicatorState reference, double rate) {
        IndicatorState dest = reference;
        // In mode 0 the current bar is stored unchanged.
        if (mode == 0) {
            storeBar(bar, dest.time);
            return true;
        }

        BarCursorImpl src1 = bar;
        // Each leg's cursor is filled with the bar that indexBefore returns for the reference
        // time.
        BarCursorImpl src2 = firstLeg.fillCursor(firstLeg.indexBefore(dest.time), bufferOne);
        BarCursorImpl src3 = secondLeg.fillCursor(secondLeg.indexBefore(dest.time), bufferTwo);

        if (mode == 2) {

            // A zero divisor price makes the whole bar take one fixed constant instead of
            // dividing.
            if (src3.price == 0) {
                src1.price = -8.7654231E08;
                src1.high = -8.7654231E08;
                src1.low = -8.7654231E08;
                src1.open = -8.7654231E08;
            }
            else {
                double denominator = (src3.price == 0) ? 0.001d : src3.price;
                // The ratio is rounded at the scale. With a scale of 100, for example, 1.2345 / 1
                // becomes round(123.45) / 100 = 1.23.
                src1.price = Math.round(scale * src2.price / denominator) / scale;
                // The high divides by the second leg's low and the low divides by its high, giving
                // the widest range. When that extreme is zero, the closing price is used as the
                // divisor instead.
                src1.high = (src3.low == 0)
                    ? Math.round(scale * src2.high / denominator) / scale
                    : Math.round(scale * src2.high / src3.low) / scale;
                src1.low = (src3.high == 0)
                    ? Math.round(scale * src2.low / denominator) / scale
                    : Math.round(scale * src2.low / src3.high) / scale;
                src1.open = (src3.open == 0)
                    ? Math.round(scale * src2.open / denominator) / scale
                    : Math.round(scale * src2.open / src3.open) / scale;
            }

            // Volume is the sum of both legs' volume in modes 1 and 2.
            src1.volume = src2.volume + src3.volume;

            storeBar(src1, dest.time);
            return true;
        }

        if (mode == 1) {
            src1.price = firstWeight * src2.price + secondWeight * src3.price;
            // A negative weight swaps which extreme is used. With weights 1 and -1, first high 10
            // and low 8, and second high 5 and low 4, the high is 10 - 4 = 6 and the low is 8 - 5
            // = 3.
            src1.high = (((firstWeight > 0) ? src2.high : src2.low) * firstWeight) + (((secondWeight > 0) ? src3.high : src3.low) * secondWeight);
            src1.low = (((firstWeight < 0) ? src2.high : src2.low) * firstWeight) + (((secondWeight < 0) ? src3.high : src3.low) * secondWeight);
            src1.open = firstWeight * src2.open + secondWeight * src3.open;
            src1.volume = src2.volume + src3.volume;
        }

        storeBar(src1, dest.time);
        return true;
    }

    @Override
    public void collectQuotes(List<IndicatorCallback> targetSet) {
        // Each non-null leg adds its quote callbacks, first leg before second.
        if (firstLeg != null) {
            firstLeg.collectQuotes(targetSet);
        }

        if (secondLeg == null) {
            return;
        }

        secondLeg.collectQuotes(targetSet);
    }

    @Override
    public synchronized void release() {
        super.release();
        // Marks the indicator as needing recomputation after the base release, as the constructor
        // does.
        dirty = true;
    }
}
