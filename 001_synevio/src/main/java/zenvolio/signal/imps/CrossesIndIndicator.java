/*
 * Marks bars where the base indicator crosses a second indicator chosen as a setting.
 * registerPlots adds that setting after the parent's, onInit reads the chosen indicator and adds
 * it to leftChildren, and onCompute asks the parent's crossCodeOther for each bar.
 */
package zenvolio.signal.imps;

import zenvolio.indicator.BarState;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.LevelSeries;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalValue;

/**
 * Signals where the base indicator crosses another indicator: code 2 when it rises above it, -2 when it falls below.
 */
public class CrossesIndIndicator extends SignalIndicator {
    private static final String[] keys = {""};

    /**
     * Filled by registerPlots and read once in onInit; other holds what it yielded.
     */
    protected LevelSeries otherParam;
    public Indicator other;

    public CrossesIndIndicator(String name) {
        super(name, keys[0], keys[0]);
    }

    @Override
    public synchronized void registerPlots(ParameterSet params) {
        super.registerPlots(params);
        params.add(otherParam = new LevelSeries(null, getId(), keys[0], keys[0], 3, Indicator.class));
    }

    @Override
    public void onInit() {
        other = otherParam.getIndicator();
        if (other != null) {
            leftChildren.add(other);
        }
    }

    @Override
    public void onCompute(BarState refEntry, BarState baseEntry, SignalValue value) {
        // With no indicator chosen, value is left as it came, so no bar gets a signal.
        if (other == null) {
            return;
        }
        int code = crossCodeOther(baseInd, baseEntry.index, other);
        // Only codes 2 and -2 become a strength; any other code from crossCodeOther leaves the
        // value unset.
        if (code == 2 || code == -2) {
            value.strength = code;
        }
    }
}
