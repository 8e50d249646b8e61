/*
 * Ties a signal indicator to another indicator and to a level value, level index and timeframe.
 * Each setter calls invalidate only when a value actually changes. The linked indicator serves as
 * the base and is added as a left child in onInit. rewind passes the rewind on to it. accept and
 * evaluate only assert, so this indicator is not expected to process bars through them.
 */
package zenvolio.signal;

import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorState;
import zenvolio.indicator.Timeframe;

public class SignalLevel extends SignalIndicator {

    public double level;

    public int levelIndex;

    public Timeframe timeframe;

    public Indicator indicator;

    /**
     * Used as both name and description by the single-argument constructor.
     */
    private static final String sDefaultName = decodeString("");

    /**
     * XORs each character with a key chosen by its position modulo 5, then interns the result.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    public SignalLevel(String fullName) {
        super(fullName, sDefaultName, sDefaultName);
    }

    public SignalLevel(Indicator indicator, String fullName) {
        this(fullName);
        setIndicator(indicator);
    }

    public void setIndicator(Indicator indicator) {
        // Setting the same instance again does nothing, which avoids a needless invalidate.
        if (this.indicator == indicator) return;
        this.indicator = indicator;
        // The linked indicator is kept both here and as baseInd.
        this.baseInd = indicator;
        invalidate();
    }

    public void setLevel(Timeframe tf, double level, int levelIndex) {
        if (tf != this.timeframe || levelIndex != this.levelIndex ||
                level != this.level)  {
            this.timeframe = tf;
            this.levelIndex = levelIndex;
            this.level = level;
            invalidate();
        }
    }

    public void setLevelFor(Indicator indicator, int delta) {
        Indicator base = indicator;
        // The level is taken from the indicator's last value. The index is its last index plus
        // delta; for example, last index 100 with delta -2 gives 98.
        setLevel(base.timeline().timeframe, base.lastValue(), base.lastIndex() + delta);
    }

    @Override
    public synchronized void rewind(int index) {
        // When there are no bar codes yet, neither this indicator nor the linked one is rewound.
        if (barCodes.length == 0) return;

        super.rewind(index);

        Indicator dependanceFor = indicator;
        dependanceFor.rewind(index);
    }

    @Override
    public synchronized void onInit() {
        leftChildren.add(indicator);
    }

    @Override
    public boolean accept(IndicatorState data, IndicatorState dataServer, double currPrice) {
        assert false;
        return true;
    }

    @Override
    public boolean evaluate(IndicatorState data, IndicatorState dataServer, double currPrice) {
        assert false;
        return true;
    }

}
