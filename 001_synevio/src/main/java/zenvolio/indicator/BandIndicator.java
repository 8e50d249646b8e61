/*
 * Plots two band lines around a secondary indicator and reports where a base indicator sits
 * between them. registerPlots declares the settings. initialize reads them back under the same
 * keys and pushes width parameters into the upper and lower BandLine. evaluate then reads the base
 * and both lines at the previous bar's index and emits a position score. The static Indicator.mode
 * switches initialize, evaluate and collectQuotes between the full behaviour in mode 0 and a
 * reduced path.
 */
package zenvolio.indicator;

import java.util.List;
import zenvolio.quotes.IndicatorCallback;

public class BandIndicator extends Indicator {
    public Indicator baseIndicator;
    public BandLine upperBand;
    public BandLine lowerBand;
    public Indicator secondaryIndicator;
    public boolean enabled;

    /**
     * Builds the two child lines, each named from this indicator's name plus its own suffix and
     * linked back to it; the upper line is added to lines before the lower one.
     */
    public BandIndicator(String name) {
        super(name, STRINGS[19], STRINGS[20]);
        upperBand = new BandLine(getName() + STRINGS[18]);
        upperBand.link(this);
        lowerBand = new BandLine(getName() + STRINGS[17]);
        lowerBand.link(this);
        lines.add(upperBand);
        lines.add(lowerBand);
    }

    // ========================= parameters =========================

    public double bandWidth = 1.01;
    /**
     * bandWidth and inverted keep these starting values only until initialize overwrites them from
     * the settings.
     */
    public boolean inverted = true;

    @Override
    public synchronized void registerPlots(ParameterSet levels) {
        String owner = getName();
        double[] widths = new double[] {1.0025, 1.5, 2};

        levels.add(new DoubleSetting(null, owner, STRINGS[5], STRINGS[15], 1.0));
        levels.add(new LevelSeries(null, owner, STRINGS[11], STRINGS[14], 3, Indicator.class));
        levels.add(new LevelSeries(null, owner, STRINGS[6], STRINGS[13], 3, Indicator.class));
        levels.add(new ValueSeries(null, owner, STRINGS[2], STRINGS[12], widths, 1.0));
        levels.add(new DoubleSetting(null, owner, STRINGS[1], STRINGS[16], 1.0));

        super.registerPlots(levels);
    }

    @Override
    public synchronized void initialize() {
        int mode = Indicator.mode;
        bandWidth = getDouble(STRINGS[2]);
        enabled = getBoolean(STRINGS[5]);
        baseIndicator = getIndicator(STRINGS[11]);
        secondaryIndicator = getIndicator(STRINGS[6]);
        inverted = getBoolean(STRINGS[1]);

        upperBand.setInput(STRINGS[10], secondaryIndicator);
        upperBand.setInput(STRINGS[8], null);
        if (mode == 0) {
            // In mode 0 with inverted set, the upper line gets bandWidth and the lower line its
            // reciprocal, e.g. 1.5 and about 0.667, with the second parameter at zero. Otherwise
            // both first parameters are 1.0 and the second is bandWidth and its negation.
            if (inverted) {
                upperBand.setParam(STRINGS[9], bandWidth);
                upperBand.setParam(STRINGS[3], 0.0);
            } else {
                upperBand.setParam(STRINGS[9], 1.0);
                upperBand.setParam(STRINGS[3], bandWidth);
            }
        } else {
            upperBand.setParam(STRINGS[3], bandWidth);
        }
        upperBand.setParam(STRINGS[0], -1.235524E06);
        upperBand.setParam(STRINGS[7], 2.0);
        upperBand.setParam(STRINGS[4], 0.0);

        lowerBand.setInput(STRINGS[10], secondaryIndicator);
        lowerBand.setInput(STRINGS[8], null);
        // Same case split as the upper line, with the reciprocal or negated width in place of
        // bandWidth.
        if (mode == 0) {
            if (inverted) {
                lowerBand.setParam(STRINGS[9], 1.0 / bandWidth);
                lowerBand.setParam(STRINGS[3], 0.0);
            } else {
                lowerBand.setParam(STRINGS[9], 1.0);
                lowerBand.setParam(STRINGS[3], -bandWidth);
            }
        } else {
            lowerBand.setParam(STRINGS[3], -bandWidth);
        }
        lowerBand.setParam(STRINGS[0], -1.235524E06);
        lowerBand.setParam(STRINGS[7], 2.0);
        lowerBand.setParam(STRINGS[4], 0.0);

        // The base indicator goes first in leftChildren; in mode 0 the secondary indicator follows
        // it when present.
        leftChildren.add(0, baseIndicator);
        if (mode == 0) {
            if (secondaryIndicator != null) {
                leftChildren.add(secondaryIndicator);
            }
            if (baseIndicator != null) {
                setSourceOffset(baseIndicator, 0);
            }
        } else if (secondaryIndicator != null) {
            setSourceOffset(baseIndicator, 0);
        }
        setDisplayMode(2);
    }

    @Override
    public boolean accept(IndicatorState stats, IndicatorState prevBarStats, double windowSize) {
        return true;
    }

    @Override
    public boolean evaluate(IndicatorState stats, IndicatorState prevBarStats, double windowSize) {
        // Outside mode 0 nothing is emitted, and the result is just the enabled flag.
        if (Indicator.mode != 0) {
            return enabled;
        }
        // In mode 0 the result is true whether or not a sample was emitted.
        if (enabled && baseIndicator != null) {
            double base = baseIndicator.valueAt(prevBarStats.index);
            double upper = upperBand.valueAt(prevBarStats.index);
            double lower = lowerBand.valueAt(prevBarStats.index);
            // With upper 110, lower 90 and base 105, the center is 100 and the score is 5 / (20 /
            // 200) = 50. Equal lines make the divisor zero, which gives an infinite or NaN value
            // rather than an exception.
            double center = (upper + lower) / 2;
            // position of the base value in the band: -100 at the lower line, 100 at the upper line
            sample.value = (base - center) / ((upper - lower) / 200);
            emit(sample);
            return true;
        }
        return true;
    }

    @Override
    public void collectQuotes(List<IndicatorCallback> quotes) {
        if (Indicator.mode != 0) {
            baseIndicator.collectQuotes(quotes);
            return;
        }
        if (baseIndicator != null) {
            baseIndicator.collectQuotes(quotes);
        }
        if (secondaryIndicator != null) {
            secondaryIndicator.collectQuotes(quotes);
        }
    }

    /**
     * Setting keys and captions, filled once in the static block and shared by all instances;
     * every index used elsewhere must stay within its 21 entries.
     */
    private static final String[] STRINGS;

    static {
        String[] _Caption = new String[21];
        _Caption[0] = decode("");
        _Caption[1] = decode("");
        _Caption[2] = decode("");
        _Caption[3] = decode("");
        _Caption[4] = decode("");
        _Caption[5] = decode("");
        _Caption[6] = decode("");
        _Caption[7] = decode("");
        _Caption[8] = decode("");
        _Caption[9] = decode("");
        _Caption[10] = decode("");
        _Caption[11] = decode("");
        _Caption[12] = decode("");
        _Caption[13] = decode("");
        _Caption[14] = decode("");
        _Caption[15] = decode("");
        _Caption[16] = decode("");
        _Caption[17] = decode("");
        _Caption[18] = decode("");
        _Caption[19] = decode("");
        _Caption[20] = decode("");
        STRINGS = _Caption;
    }

    /**
     * Turns a stored literal into its text by XOR-ing each character with one of five keys picked
     * by the character's position modulo 5. It then interns the result so that equal keys share
     * one instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
