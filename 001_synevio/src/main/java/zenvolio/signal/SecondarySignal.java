/*
 * Filters and reshapes signals taken from a base signal indicator and republishes them as its own
 * signal. registerPlots declares the linked indicators and numeric settings, and initialize must
 * run after it to resolve those links into fields and to register the linked indicators as left
 * children. For each bar, detectSignal reads the base signal into the shared value and applies the
 * direction filter. combineSignal may end the signal when the reference indicator or the secondary
 * series shows a nonzero code. Otherwise it computes a value, and normalizeSignal applies strength
 * overrides and exit offsets.
 */
package zenvolio.signal;

import java.util.List;

import zenvolio.fast.ParamsChartTab;
import zenvolio.fast.ParamsInd;
import zenvolio.fast.ParamsIndGeneric;
import zenvolio.fast.ParamsIndGenericSignal;
import zenvolio.gui.ChartLine;
import zenvolio.indicator.Bar;
import zenvolio.indicator.BarState;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorBase;
import zenvolio.indicator.IndicatorState;
import zenvolio.indicator.LevelSeries;
import zenvolio.indicator.ParameterSet;
import zenvolio.indicator.ValueSeries;
import zenvolio.quotes.IndicatorCallback;

/**
 * Сигнальный индикатор, устанавливается на
 * другие сигнальные индикаторы
 */
public class SecondarySignal extends IndicatorBase {

    /**
     * Choices offered for the direction parameter, matching the mode values 1, 0 and -1 documented
     * on mode.
     */
    protected static double[] sWeights = new double[] { 1.0, 0.0, -1.0 };

    /**
     * Базовый сигнальный индикатор
     */
    public SignalIndicator baseIndicator;

    /**
     * Сигнальный индикатор для фильтрации сигналов
     */
    public SignalIndicator refIndicator;

    /**
     * Optional chained SecondarySignal; initialize feeds it the base indicator, and its series
     * gates combineSignal.
     */
    public SecondarySignal secondarySignal;

    /**
     * Текущий сигнал от базового сигнального индикатора
     */
    public SignalValue value;

    /**
     * Направление: 1 - только положительные сигналы,
     * -1 - только отрицательные, 0 - все
     */
    public int mode;

    /**
     * 0 - положительные сигналы отключены, 99 - сила сигнала не меняется
     */
    public int upLevel;

    /**
     * 0 - отрицательные сигналы отключены, 99 - сила сигнала не меняется
     */
    public int downLevel;

    /**
     * Exit offset applied to positive signals' prices in normalizeSignal; 0 leaves the price
     * unshifted.
     */
    public int upExit;

    /**
     * Exit offset for negative signals, handled the same way as upExit.
     */
    public int downExit;

    /** The parameters, in the order they are declared. */
    protected LevelSeries baseParam, refParam, secondaryParam;
    /**
     * These series hold the raw values that initialize copies, truncated to int, into mode,
     * upLevel, downLevel, upExit and downExit.
     */
    protected ValueSeries modeParam, upLevelParam, downLevelParam, upExitParam, downExitParam;

    /**
     * Labels and descriptions for the parameters, picked by index in registerPlots; index 3 also
     * serves as the input name given to the secondary signal.
     */
    private static final String[] sStrings = {
            decodeString(""), decodeString(""), decodeString(""), decodeString(""),
            decodeString(""), decodeString(""), decodeString(""), decodeString(""),
            decodeString(""), decodeString(""), decodeString(""), decodeString(""),
            decodeString(""), decodeString(""), decodeString(""), decodeString("")
    };

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, then interns the
     * result. For example, the character at position 7 uses the key for 7 % 5 = 2.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    public SecondarySignal(String fullName, String name, String description) {
        super(true, fullName, name, description);
    }

    @Override
    public void registerPlots(ParameterSet params) {
        // Each parameter reference is stored in a field here, so initialize can only run after
        // this method.
        super.registerPlots(params);
        String section = getName();

        // The base link accepts whatever class getSignalClass returns, so a subclass can narrow
        // the allowed base type.
        params.add(baseParam = new LevelSeries(null, section, sStrings[3], sStrings[2],
                3, getSignalClass()));
        params.add(refParam = new LevelSeries(null, section, sStrings[14], sStrings[15],
                3, SignalIndicator.class));
        params.add(secondaryParam = new LevelSeries(null, section, sStrings[11], sStrings[0],
                3, SecondarySignal.class));
        params.add(modeParam = new ValueSeries(null, section, sStrings[1],
                sStrings[6], sWeights, 1.0));

        // Level choices default to 99, which keeps the incoming signal strength.
        params.add(upLevelParam = new ValueSeries(null, section, sStrings[9],
                sStrings[13], SignalIndicator.levelsTen, 99.0));
        params.add(downLevelParam = new ValueSeries(null, section, sStrings[10],
                sStrings[12], SignalIndicator.levelsTen, 99.0));
        // Exit choices default to 0, which means no price offset.
        params.add(upExitParam = new ValueSeries(null, section, sStrings[8],
                sStrings[7], SignalIndicator.levelsSeventeen, 0.0));
        params.add(downExitParam = new ValueSeries(null, section, sStrings[5],
                sStrings[4], SignalIndicator.levelsSeventeen, 0.0));
    }

    /**
     * Returns null both when no indicator is linked and when the linked one is not a
     * SignalIndicator.
     */
    public SignalIndicator findBaseIndicator() {
        Indicator obj = baseParam.getIndicator();
        if (obj == null) return null;
        if (!(obj instanceof SignalIndicator)) return null;
        return (SignalIndicator) obj;
    }

    public Class<?> getSignalClass() {
        return SignalIndicator.class;
    }

    @Override
    public void initialize() {
        super.initialize();

        // The base must be resolved first, because the secondary signal's input and value both
        // depend on it.
        baseIndicator = findBaseIndicator();

        refIndicator = (SignalIndicator) refParam.getIndicator();
        if (refIndicator != null) {
            leftChildren.add(refIndicator);
        }

        secondarySignal = (SecondarySignal)
                secondaryParam.getIndicator();
        if (secondarySignal != null) {
            // The chained secondary receives the same base indicator under the base parameter's
            // label.
            secondarySignal.setInput(sStrings[3], baseIndicator);
            leftChildren.add(secondarySignal);
        }
        // The shared entry comes from the base's newEntry so it matches the base's entry type;
        // without a base, a plain SignalValue is used.
        value = baseIndicator == null ? new SignalValue() : (SignalValue) baseIndicator.newEntry();

        mode = (int) modeParam.value;
        upLevel = (int) upLevelParam.value;
        downLevel = (int) downLevelParam.value;
        upExit = (int) upExitParam.value;
        downExit = (int) downExitParam.value;
        // applyBase adds the base as a left child once the fields are set.
        applyBase();
    }

    @Override
    public void applyBase() {
        super.applyBase();
        if (baseIndicator == null) return;
        // Adding itself as its own child would create a self-dependency, so that case is skipped.
        if (baseIndicator == this) return;
        leftChildren.add(baseIndicator);
    }

    @Override
    public boolean accept(IndicatorState data, IndicatorState dataServer, double currPrice) {
        return super.accept(data, dataServer, currPrice);
    }

    @Override
    public boolean evaluate(IndicatorState data, IndicatorState dataServer, double currPrice) {
        return super.evaluate(data, dataServer, currPrice);
    }

    @Override
    public boolean detectSignal(Bar destUpper, BarState destAux) {
        if (baseIndicator == null) return false;
        // value is overwritten on every call, so fields read below belong to the bar at
        // destAux.upper.
        baseIndicator.getEntryAtRounded(destAux.upper, value);

        if (baseIndicator.isValid(value.index)) {
            destUpper.ready = true;
        }

        // Zero strength means no signal. With mode 1, negative signals are dropped; with mode -1,
        // positive ones are; with mode 0, both pass.
        if (value.strength == 0 ) {
            return false;
        }

        if (value.strength > 0 && mode == -1) {
            return false;
        }
        if (value.strength < 0 && mode == 1) {
            return false;
        }

        ((SignalSnapshot) destUpper).signal = value.copy();
        if (secondarySignal != null) {
            ((SignalSnapshot) destUpper).series =
                    secondarySignal.getSeries(value.index, (SignalSeriesView) null);
        } else {
            ((SignalSnapshot) destUpper).series = null;
        }
        return true;
    }

    @Override
    public void combineSignal(Bar left, Bar right,
                                                double currPrice,
                                                SignalSeriesView iser, BarState data, SignalValue destValue) {
        SignalSnapshot sleft = (SignalSnapshot) left;
        SignalSnapshot sright = (SignalSnapshot) right;

        // A nonzero code from the reference indicator at the left bar's time ends the signal. The
        // right bar is marked finished, and it is marked ready only if that reference bar is
        // valid; no new value is computed.
        if (sleft != null && refIndicator != null) {
            int id = refIndicator.timeline().
                    indexOf(sleft.time);
            int level = refIndicator.codeAt(id);

            if (level != 0) {
                sright.finished = true;
                if (refIndicator.isValid(id)) {
                    sright.ready = true;
                }
                return;
            }
        }

        if (sleft != null && secondarySignal != null) {
            // A left snapshot without a secondary series skips the gating and is computed
            // directly.
            if (sleft.series == null) {
                computeSignal(sleft, sright, currPrice, iser, data, destValue);
                this.normalizeSignal(destValue);
                return;
            }
            int id = sleft.series.timeline().
                    indexOf(sleft.time);
            int level = sleft.series.codeAt(id);

            // The secondary series gates in the same way as the reference indicator, using its own
            // timeline and codes.
            if (level != 0) {
                sright.finished = true;
                if (sleft.series.isValid(id)) {
                    sright.ready = true;
                }
                return;
            }

            computeSignal(sleft, sright, currPrice, iser, data, destValue);
            this.normalizeSignal(destValue);
            return;
        }
        computeSignal(sleft, sright, currPrice, iser, data, destValue);
        this.normalizeSignal(destValue);
    }

    /**
     * The body is empty, so destValue reaches normalizeSignal unchanged unless an override fills
     * it.
     */
    public void computeSignal(SignalSnapshot left, SignalSnapshot right,
                                                double currPrice,
                                                SignalSeriesView iser, BarState data, SignalValue destValue) {

    }

    @Override
    public void exitSignal(Bar left, Bar right,
                                               double currPrice,
                                               SignalSeriesView prevValue, BarState data, SignalValue destValue) {
        // The direction flips: if the previous signal was not positive, a strength 3 entry is
        // emitted; otherwise strength -3. Both use the current bar price.
        if (!isSignalOn(prevValue)) {
            destValue.strength = 3;
            destValue.price = data.price;
            this.normalizeSignal(destValue);
            return;
        }
        destValue.strength = -3;
        destValue.price = data.price;
        this.normalizeSignal(destValue);
    }

    public boolean isSignalOn(SignalSeriesView prevValue) {
        // The signal counts as on when the front snapshot of the previous series has positive
        // strength.
        SignalSnapshot snap = (SignalSnapshot)
                prevValue.series.getFront();
        return snap.signal.strength > 0;
    }

    // -8.7654231E08 означает отсутствие значения
    public void normalizeSignal(SignalValue destValue) {
        // Zero strength, or a direction whose level is 0, clears the signal by setting strength 0
        // and the price to the no-value marker. Otherwise, a level other than 99 replaces the
        // strength: strength 5 with upLevel 7 becomes 7.
        boolean af = usesHistory();
        if (destValue.strength == 0 || (destValue.strength > 0 && upLevel == 0)
                || (destValue.strength < 0 && downLevel == 0)) {
            destValue.strength = 0;
            destValue.price = -8.7654231E08;
            return;
        }
        if (destValue.strength > 0 && upLevel != 99) {
            destValue.strength = upLevel;
        } else if (destValue.strength < 0 && downLevel != 99) {
            destValue.strength = downLevel;
        }
        // A missing price falls back to baseRange.price. A price that is present is passed through
        // normalizePrice only when usesHistory is true.
        if (destValue.price == -8.7654231E08) {
            destValue.price = baseRange.price;
        } else if (af) {
            destValue.price = normalizePrice(destValue.price);
        }
        // Only the exit offset matching the signal's direction is applied. For example, with
        // upExit 2 and a positive signal, the price becomes offsetPrice(price, 2).
        if (destValue.strength > 0 && upExit != 0) {
            if (destValue.price != -8.7654231E08) {
                destValue.price = offsetPrice(destValue.price, upExit);
            }
        } else if (destValue.strength < 0 && downExit != 0) {
            if (destValue.price != -8.7654231E08) {
                destValue.price = offsetPrice(destValue.price, downExit);
            }
        }
        finishSignal(destValue);
    }

    public void finishSignal(SignalValue value) {

    }

    @Override
    public synchronized void resizeCodes(int id) {
        super.resizeCodes(id);
    }

    @Override
    public void collectQuotes(List<IndicatorCallback> cb) {
        super.collectQuotes(cb);
    }


    @Override
    public void initSignalChart(ParamsChartTab tab, ParamsIndGeneric params) {
        // A single label line is built, and no series lines are built.
        ParamsIndGenericSignal sparams = (ParamsIndGenericSignal) params;

        // The offsets start at -1 and are pre-incremented, so after one label offset is 0. The
        // assertions then require exactly one label and an empty mSeries.
        int offset = -1;
        int seriesOffset = -1;

        Indicator iparams = ParamsInd.
                resolveIndicator(tab.mPCW, tab, params.mDisplayWith);
        sparams.mLabels = new ChartLine[1];
        // When no display-with indicator resolves, the secondary signal itself is used as the
        // line's target.
        sparams.mLabels[++offset] = new ChartLine(
                sparams.secondarySignal, iparams == null ? sparams.secondarySignal : iparams,
                sparams.mDisplayWith,
                sparams.mIconPosition, sparams.mIconLong, sparams.mIconShort, 9);
        sparams.mLabels[offset].mode = 1;
        sparams.mLabels[offset].label =
                ParamsIndGeneric.shortName(sparams.mIndClassName);

        setupChartLines(tab, sparams, sparams.mLabels);

        assert offset + 1 == sparams.mLabels.length;
        assert seriesOffset + 1 == sparams.mSeries.length;
    }

    @Override
    public Bar createBar() {
        return new SignalSnapshot();
    }
}
