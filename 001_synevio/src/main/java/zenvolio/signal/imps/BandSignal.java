/*
 * Derives a trailing band from the extreme price seen since a signal began. Each bar updates a
 * running low or high held in the per-signal DoubleValueState, and the emitted price is that
 * extreme scaled by priceFactor. initialize reads the settings created in registerPlots, so it
 * must follow it and run before any computeSignal call. Each bar also checks the level read from
 * the secondary series at the previous snapshot's time, and a bar that crosses it finishes the
 * signal at that level instead.
 */
package zenvolio.signal.imps;

import zenvolio.indicator.Bar;
import zenvolio.indicator.BarState;
import zenvolio.indicator.ValueSeries;
import zenvolio.indicator.DoubleSetting;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SecondarySignal;
import zenvolio.signal.SignalSeriesView;
import zenvolio.signal.SignalSnapshot;
import zenvolio.signal.SignalValue;

/**
 * Generate a band a percentage away from the tracked extreme price to trade against.
 */
public class BandSignal extends SecondarySignal {
    /**
     * Set to 1 plus the percent over 100 when exactly one cross flag is set, and 1 minus it
     * otherwise; a setting of 2 gives 1.02 or 0.98.
     */
    public double priceFactor;
    public boolean fastCross;
    public boolean slowCross;
    public boolean trendFlag;
    protected DoubleSetting percentParam;
    protected ValueSeries trendParam, slowParam;
    /**
     * Labels built once from encoded constants by decode; the constructor and registerPlots pick
     * them by index.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, then interns the result so
     * equal labels share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public BandSignal(String name) {
        super(name, STRINGS[7], STRINGS[7]);
    }

    @Override
    public void registerPlots(ParameterSet sink) {
        super.registerPlots(sink);
        String des = this.getDescription();
        sink.add(percentParam = new DoubleSetting(null, des, STRINGS[2], STRINGS[4], 1.0));
        sink.add(trendParam = new ValueSeries(null, des, STRINGS[0], STRINGS[5], this.paramOptions, 1.0));
        sink.add(slowParam = new ValueSeries(null, des, STRINGS[1], STRINGS[6], this.paramOptions, 1.0));
    }

    @Override
    public void initialize() {
        // Both flags compare against exactly 1.0, so any other stored value counts as false.
        this.fastCross = this.modeParam.value == 1.0;
        this.slowCross = this.slowParam.value == 1.0;
        // Differing flags put the band above the tracked low, and equal flags put it below the
        // tracked high.
        if (this.fastCross != this.slowCross) {
            this.priceFactor = 1.0 + this.percentParam.value / 100.0;
        } else {
            this.priceFactor = 1.0 - this.percentParam.value / 100.0;
        }
        this.trendFlag = this.trendParam.value == 1.0;
        super.initialize();
    }

    @Override
    public Bar createBar() {
        // Each signal gets its own DoubleValueState, which computeSignal casts back to read and
        // store the tracked extreme.
        return new DoubleValueState();
    }

    @Override
    public void computeSignal(SignalSnapshot previous, SignalSnapshot currentParent, double currentSignal, SignalSeriesView highFilter, BarState bar, SignalValue signalValue) {
        DoubleValueState state = (DoubleValueState) currentParent;
        boolean first = previous == null;
        // Track the lowest price when the band sits above it, the highest when it sits below
        if (first) {
            // The first bar seeds the extreme with its price, and no crossing is tested because
            // there is no earlier snapshot.
            state.value = bar.price;
        } else if (this.fastCross != this.slowCross) {
            if (this.trendFlag) {
                if (bar.getLower() < state.value) {
                    state.value = bar.getLower();
                }
            } else if (bar.price < state.value) {
                state.value = bar.price;
            }
        } else if (this.trendFlag) {
            // With trendFlag set, the bar's getIndex value takes the place of its price when
            // raising the extreme.
            if (bar.getIndex() > state.value) {
                state.value = bar.getIndex();
            }
        } else if (bar.price > state.value) {
            state.value = bar.price;
        }
        // -8.7654231E8 marks a missing level
        double value = first ? -8.7654231E8 : highFilter.transformPrice(previous.time);
        boolean hit;
        if (first) {
            hit = false;
        } else if (this.fastCross && this.slowCross) {
            hit = value != -8.7654231E8 && bar.getLower() <= value;
        } else if (this.fastCross) {
            hit = value != -8.7654231E8 && bar.getIndex() > value;
        } else if (this.slowCross) {
            hit = value != -8.7654231E8 && bar.getIndex() >= value;
        } else {
            hit = value != -8.7654231E8 && bar.getLower() < value;
        }
        if (hit) {
            // A hit ends the signal and reports the crossed level rather than the band.
            currentParent.finished = true;
            signalValue.price = value;
            signalValue.strength = this.signalCode();
            return;
        }
        // Without a hit the band follows the extreme, so a tracked low of 50 with priceFactor 1.02
        // gives 51.
        signalValue.price = state.value * this.priceFactor;
        signalValue.strength = this.signalCode();
    }

    /**
     * Both flags give -2, fast only -1, slow only 2 and neither 1; these four cases cover every
     * combination, so the trailing return is never reached.
     */
    public int signalCode() {
        if (this.fastCross && this.slowCross) return -2;
        if (this.fastCross && !this.slowCross) return -1;
        if (!this.fastCross && this.slowCross) return 2;
        if (!this.fastCross && !this.slowCross) return 1;
        assert false;
        return 1;
    }
}
