/*
 * Marks bars where the base indicator crosses a fixed level the user sets. registerPlots adds a
 * level setting that defaults to 0, onInit copies it into level, and onCompute passes that level
 * to the parent's crossCode for each bar.
 */
package zenvolio.signal.imps;

import zenvolio.indicator.BarState;
import zenvolio.indicator.DoubleSetting;
import zenvolio.indicator.ParameterSet;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalValue;

/**
 * Signals where the base indicator crosses a level: code 2 when it rises through it, -2 when it falls through it.
 */
public class CrossesLevelIndicator extends SignalIndicator {
    private static final String[] keys = {""};

    protected DoubleSetting levelParam;
    public double level;

    public CrossesLevelIndicator(String name) {
        super(name, keys[0], keys[0]);
    }

    @Override
    public synchronized void registerPlots(ParameterSet params) {
        super.registerPlots(params);
        params.add(levelParam = new DoubleSetting(null, getId(), keys[0], keys[0], 0d));
    }

    @Override
    public void onInit() {
        // Read only here, so a changed setting counts only after onInit runs again.
        level = levelParam.value;
    }

    @Override
    public void onCompute(BarState refEntry, BarState baseEntry, SignalValue value) {
        int code = crossCode(baseInd, baseEntry.index, level);
        if (code == 2 || code == -2) {
            value.strength = code;
        }
    }
}
