/*
 * Holds the settings of one chart indicator (a period, a line colour and a line width) and turns
 * them into a plot for a chart tab. onInit creates the IndicatorData, attachToTab feeds it the
 * tab's source and the period, and detachFromTab or updateForTab build one panel with a zero line
 * and the indicator line on a fixed range of -1 to 1. The indicator can also be looked up by an id
 * made from mId, and the settings are saved and loaded through Externalizable with a leading
 * version number.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorData;
import zenvolio.indicator.IndicatorSource;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;

public class ParamsIndEOM extends ParamsInd implements Externalizable {
    private static final long serialVersionUID = 1;
    /**
     * Look-back length given to the indicator and appended to its display name; reset sets it to
     * 7.
     */
    public int mPeriod;
    public Color mLineColor;
    public int mLineWidth;
    /**
     * Transient, so it is never serialized; onInit rebuilds it, while reset and copyFrom clear it.
     */
    public transient IndicatorData indicator;
    /**
     * Nine strings built once in the static block and used by index as text lookups, input and
     * parameter names, an id suffix, a panel argument and an error message.
     */
    private static final String[] DISPLAY_NAMES;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] array = new String[9];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int pos = 0;
            // XOR every character with a rotating five-value key
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 33;
                        break;
                    case 3:
                        key = 22;
                        break;
                    default:
                        key = 126;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            // Each result keeps the index of its source entry, so the index-based lookups below
            // depend on this order.
            array[index] = new String(chars).intern();
        }
        DISPLAY_NAMES = array;
    }

    public ParamsIndEOM() {
    }

    public ParamsIndEOM(ParamsIndEOM params) {
        super(params);
    }

    @Override
    public void reset() {
        super.reset();
        mPeriod = 7;
        mLineColor = Color.RED;
        mLineWidth = 1;
        indicator = null;
    }

    @Override
    public void copyFrom(ParamsInd params) {
        // Throws ClassCastException if given any other ParamsInd subtype.
        ParamsIndEOM params2 = (ParamsIndEOM) params;
        super.copyFrom(params2);
        mPeriod = params2.mPeriod;
        mLineColor = params2.mLineColor;
        mLineWidth = params2.mLineWidth;
        // The copy has no indicator, so onInit must run before attachToTab is called on it.
        indicator = null;
    }

    @Override
    public ParamsIndEOM copy() {
        return new ParamsIndEOM(this);
    }

    @Override
    public String getBaseName() {
        return DISPLAY_NAMES[8];
    }

    @Override
    public void onInit() {
        indicator = new IndicatorData(null);
    }

    @Override
    public void attachToTab(ParamsChartTab paramsChartTab) {
        // Needs onInit to have run first, or indicator is null here.
        IndicatorSource indicatorSource = paramsChartTab.mPIM.indicator;
        indicator.setInput(DISPLAY_NAMES[7], indicatorSource);
        indicator.setParam(DISPLAY_NAMES[6], mPeriod);
    }

    @Override
    public void updateWindow(ParamsChartWindow paramsChartWindow) {
        // The empty strings add nothing: with a period of 7 the name is the looked-up text
        // followed directly by "7".
        mIndName = SynevioLocales.getText2(DISPLAY_NAMES[1], DISPLAY_NAMES[0]) + "" + mPeriod + "";
        super.updateWindow(paramsChartWindow);
    }

    @Override
    public void setChartNum(int i) {
        super.setChartNum(i);
    }

    @Override
    public void detachFromTab(ParamsChartTab paramsChartTab) {
        updateWindow(paramsChartTab.mPCW);
        attachToTab(paramsChartTab);
        // Slot 0 is a horizontal line at 0.0 and slot 1 draws the indicator; updateForTab rewrites
        // both slots in place.
        ChartLine[] mSeriesPoints = new ChartLine[2];
        int n4 = -1;
        int n3 = ++n4;
        mSeriesPoints[n3] = new ChartLine(0.0D, Color.GREEN);
        n3 = ++n4;
        mSeriesPoints[n3] = new ChartLine(indicator, mLineColor, 1);
        if (!ParamsInd.sEnabled) {
            assert n4 + 1 == mSeriesPoints.length;
            // One panel holds both lines; updateForTab then sets styles, range and the value
            // format.
            mSeries = new PlotSettings[1];
            int n2 = -1;
            int n = ++n2;
            mSeries[n] = new PlotSettings(mSeriesPoints, indicator, 2, mIndName, DISPLAY_NAMES[3], 1.0D);
            updateForTab(paramsChartTab);
        }
    }

    @Override
    public void updateForTab(ParamsChartTab paramsChartTab) {
        updateWindow(paramsChartTab.mPCW);
        attachToTab(paramsChartTab);
        int n = -1;
        // Needs mSeries[0] with at least two points, as built by detachFromTab, or this throws.
        ChartLine[] mSeriesPoints = mSeries[0].points;
        mSeriesPoints[++n] = new ChartLine(0.0D, Color.GREEN);
        mSeriesPoints[n].style = 0;
        mSeriesPoints[n].pointSize = 5;
        mSeriesPoints[n].lineWidth = 1;
        mSeriesPoints[++n] = new ChartLine(indicator, mLineColor, 1);
        mSeriesPoints[n].style = 0;
        mSeriesPoints[n].lineWidth = mLineWidth;
        mSeriesPoints[n].label = (SynevioLocales.getText2(DISPLAY_NAMES[1], DISPLAY_NAMES[0]));
        mSeries[0].locked = (false);
        // The range is fixed at -1 to 1 and does not follow the data.
        mSeries[0].minValue = (-1.0);
        mSeries[0].maxValue = (1.0);
        mSeries[0].description = (SynevioLocales.getText(DISPLAY_NAMES[2]));
        // The value format takes its precision and scale from the indicator, so attachToTab must
        // run first, as it does above.
        mSeries[0].dataType = ColorScheme.create(indicator.getValuePrecision(), 0, indicator.getValueScale(), 10, 10, false, '.', 0, null);
        mSeries[0].highlighted = (true);
    }

    @Override
    public ParamsInputPanel createInputPanel(ParamsChartWindow paramsChartWindow, ParamsChartTab paramsChartTab, ChartContext chartContext) {
        return new EomSettingsPanel(paramsChartWindow, paramsChartTab, this);
    }

    @Override
    public boolean startsWithId(String string, Collection<String> collection) {
        boolean startsWithId = super.startsWithId(string, collection);
        // In every branch the result equals the superclass's answer.
        if (!ParamsInd.sEnabled) return startsWithId ? true : false;
        if (startsWithId) return true;
        else startsWithId = false;
        return startsWithId ? true : false;
    }

    @Override
    public void collectEntries(HashMap<String, String> hashMap, Class<?> cls) {
        super.collectEntries(hashMap, cls);
        // The entry is added only when cls is IndicatorData or one of its supertypes.
        if (!ParamsInd.sEnabled && cls.isAssignableFrom(IndicatorData.class)) {
            hashMap.put(mId + DISPLAY_NAMES[5], mIndName);
        }
    }

    @Override
    public Indicator findIndicator(String string) {
        Indicator indicator = super.findIndicator(string);
        Indicator ret = indicator;
        if (!ParamsInd.sEnabled) {

            if (ret == null) {
                // Falls back to this object's own indicator only when the superclass found none
                // and the id matches the key used in collectEntries.
                if (string.equals(mId + DISPLAY_NAMES[5])) {
                    ret = this.indicator;
                } else {
                    ret = null;
                }
            }
        }

        return ret;
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        super.writeExternal(objectOutput);
        objectOutput.writeLong(serialVersionUID);
        objectOutput.writeInt(mPeriod);
        // Placeholder int; readExternal reads it and throws it away.
        objectOutput.writeInt(0);
        objectOutput.writeObject(mLineColor);
        objectOutput.writeInt(mLineWidth);
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        int n = 0;
        boolean enabled = ParamsInd.sEnabled;
        super.readExternal(objectInput);
        // stream format version, compared against 1
        long n2 = objectInput.readLong();
        // The version is reduced to -1, 0 or 1 for older, equal to or newer than 1.
        if (n2 < 1L) {
            n = -1;
        } else if (n2 == 1L) {
            n = 0;
        } else {
            n = 1;
        }
        if (!enabled) {
            // A newer stream is refused; an older one stops here with the colour and width left
            // unread.
            if (n > 0) throw new IOException(DISPLAY_NAMES[4]);
            if (n < 0) return;
            mPeriod = objectInput.readInt();
            objectInput.readInt();
        }
        mLineColor = (Color) objectInput.readObject();
        mLineWidth = objectInput.readInt();
    }
}
