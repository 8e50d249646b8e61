package zenvolio.signal.imps;

import zenvolio.indicator.BarState;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalValue;

/**
 * Signals where the base indicator changes direction: code 2 when it turns up, -2 when it turns down.
 */
public class ChgDirIndicator extends SignalIndicator {
    private static final String[] keys = {""};

    public ChgDirIndicator(String name) {
        super(name, keys[0], keys[0]);
    }

    @Override
    public void onCompute(BarState refEntry, BarState baseEntry, SignalValue value) {
        int code = pivotStrength(baseInd, baseEntry.index);
        if (code == 2 || code == -2) {
            value.strength = code;
        }
    }
}
