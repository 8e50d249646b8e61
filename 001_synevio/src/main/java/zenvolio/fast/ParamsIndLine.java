/*
 * Holds the settings of one chart line indicator and turns them into up to three Indicator2-backed
 * ChartLine objects: a main line, plus offset and slope lines. The order of calls matters. reset
 * fills in the defaults, and onInit creates the three Indicator2 objects. After that, attachToTab
 * pushes the settings into those indicators, and updateForTab rebuilds mLabels from them.
 * collectEntries and findIndicator publish the same indicators under keys built from mId.
 * writeExternal and readExternal keep the fields in a versioned stream, and the static sEnabled
 * flag switches several branches throughout.
 */
package zenvolio.fast;

import synevio.types.TimeStuff;
import synevio.SynevioLocales;

import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.Indicator2;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class ParamsIndLine extends ParamsInd implements Externalizable {
    private static final long serialVersionUID = 2l;
    /**
     * Written as a long ahead of this class's fields; readExternal refuses larger values, so
     * raising it needs a matching read branch.
     */
    public static final int LINE_VERSION = 5;

    /**
     * Shared by every instance; reset pre-increments it, so the first reset hands out line number
     * 2.
     */
    public static int lineCounter = 1;

    /**
     * Looked up only by fixed index below, so reordering entries changes which key or label each
     * call uses.
     */
    private static final String[] strings = decode(new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});

    // Undoes the XOR masking applied to the string table
    private static String[] decode(final String[] encoded) {
        String[] result = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask repeats every five characters, e.g. position 7 gives 7 % 5 = 2 and mask
                // 88; XOR with the same mask restores the input.
                switch (pos % 5) {
                    case 0:
                        mask = 18;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            result[n] = new String(chars).intern();
        }
        return result;
    }

    /**
     * Externalizable needs a public no-argument constructor so readExternal can fill the instance.
     */
    public ParamsIndLine() {
    }

    public ParamsIndLine(final ParamsIndLine source) {
        super(source);
    }

    @Override
    public void reset() {
        super.reset();
        dateFormat = new SimpleDateFormat(SynevioLocales.getText2(strings[8], strings[7]));
        // Default window is three hours; at the one-minute bar duration below that spans
        // 10,800,000 / 60000 = 180 bars.
        mStartTime = TimeStuff.dateToMillis(2006, 0, 21, 9, 30, 0, 0, null);
        mStopTime = TimeStuff.dateToMillis(2006, 0, 21, 12, 30, 0, 0, null);
        mExpectedBarDuration = 60000;
        mStopPrice = 1305.25;
        mSlopeLine = 1;
        mLineColor = ChartColors.defaultLineColor;
        mLineWidth = 1;
        mExtendLineForward = 10000;
        mIsRegression = false;
        mLineNumber = ++lineCounter;
        mOffset = 0;
        mLogSlope = true;
        // Cleared here because the indicator link is resolved again by attachToTab.
        indicator = null;

        mSubjectId = strings[9];
    }

    @Override
    public void copyFrom(final ParamsInd other) {
        // Throws ClassCastException when other is not a ParamsIndLine.
        final ParamsIndLine src = (ParamsIndLine) other;
        super.copyFrom(src);

        mStartTime = src.mStartTime;
        mStopTime = src.mStopTime;
        mExpectedBarDuration = src.mExpectedBarDuration;
        mStopPrice = src.mStopPrice;
        mSlopeLine = src.mSlopeLine;
        mLineColor = src.mLineColor;
        mLineWidth = src.mLineWidth;
        mLineNumber = src.mLineNumber;
        mExtendLineForward = src.mExtendLineForward;
        // The transient indicator link is not copied; dateFormat and the three Indicator2 fields
        // are left untouched too.
        indicator = null;
        mSubjectId = src.mSubjectId;
        mOffset = src.mOffset;
        mIsRegression = src.mIsRegression;
        mLogSlope = src.mLogSlope;
    }

    @Override
    public ParamsIndLine copy() {
        return new ParamsIndLine(this);
    }

    @Override
    public String getBaseName() {
        if (mIsRegression)
            return strings[5];
        return strings[6];
    }

    @Override
    public void onInit() {
        // attachToTab and updateForTab use these without null checks, so this must run first.
        mainIndicator = new Indicator2(null);
        offsetIndicator = new Indicator2(null);
        slopeIndicator = new Indicator2(null);
    }

    @Override
    public void attachToTab(final ParamsChartTab state) {
        indicator = resolveIndicator(state.mPCW, state, mSubjectId);
        // When sEnabled is false and the subject cannot be resolved, it falls back to the tab's
        // own main indicator.
        if (!sEnabled && indicator == null)
            indicator = state.mPIM.indicator;
        if (!sEnabled)
            mainIndicator.setInput(strings[17], indicator);
        mainIndicator.setParam(strings[22], mStopPrice);
        mainIndicator.setParam(strings[14], mStartTime);
        mainIndicator.setParam(strings[20], mStopTime);
        mainIndicator.setParam(strings[21], 0);
        if (!sEnabled)
            mainIndicator.setParam(strings[16], mIsRegression ? 1 : 0);
        mainIndicator.setParam(strings[23], mExpectedBarDuration);
        mainIndicator.setParam(strings[19], mSlopeLine);
        mainIndicator.setParam(strings[18], mExtendLineForward);
        // Copies run after the main parameters are set, so all three share them; then offset gets
        // +mOffset and slope gets -mOffset, e.g. 2.5 gives 0, 2.5 and -2.5.
        offsetIndicator.copyParameters(mainIndicator);
        offsetIndicator.setParam(strings[21], mOffset);
        slopeIndicator.copyParameters(mainIndicator);
        slopeIndicator.setParam(strings[21], -mOffset);
        // Set after the copies, so this call does not pass it to the offset or slope indicator.
        if (!sEnabled)
            mainIndicator.setParam(strings[15], mLogSlope ? 1 : 0);
    }

    @Override
    public void updateWindow(final ParamsChartWindow state) {
        // Relies on dateFormat from reset; the double start time is truncated to long
        // milliseconds.
        mIndName = SynevioLocales.getText2(strings[1], mIsRegression ? strings[4] : strings[0]) +
                   "" + dateFormat.format(new Date((long) mStartTime)) + "";

        super.updateWindow(state);
    }

    @Override
    public void setChartNum(int i) {
        super.setChartNum(i);
    }

    @Override
    public void detachFromTab(final ParamsChartTab state) {
        // Empties mSeries before updateForTab rebuilds everything for the tab.
        mSeries = new PlotSettings[0];
        updateForTab(state);
    }

    @Override
    public void updateForTab(final ParamsChartTab state) {
        updateWindow(state.mPCW);
        attachToTab(state);

        // When sEnabled is false the size is 3 for any non-zero mOffset and 1 otherwise, e.g.
        // mOffset 0.5 gives main, offset and slope lines.
        mLabels = new ChartLine[1 + (!sEnabled ? (mOffset != 0 ? 2 : 0) : (mOffset > 0 ? 1 : (mOffset == 0 ? 0 : -1)))];

        ChartLine line = new ChartLine(mainIndicator, this.mLineColor, 1);
        line.lineWidth = mLineWidth;
        line.label = SynevioLocales.getText2(strings[1], mIsRegression ? strings[4] : strings[0]);
        // With sEnabled false, any value up to 1 stops forward extension; the default of 10000
        // lets the line extend.
        line.noForwardExtend = (!sEnabled ? mExtendLineForward <= 1 : (mExtendLineForward & 1) != 0);
        line.subjectId = mSubjectId;

        mLabels[0] = line;

        if (!sEnabled) {
            // With no offset only the main line is published.
            if (mOffset == 0)
                return;

            line = new ChartLine(offsetIndicator, this.mLineColor, 1);
            line.lineWidth = mLineWidth;
            line.label = SynevioLocales.getText2(strings[1], strings[3]);
        }
        line.noForwardExtend = (!sEnabled ? mExtendLineForward <= 1 : (mExtendLineForward & 1) != 0);

        mLabels[1] = line;
        mLabels[1].subjectId = mSubjectId;

        // Third line draws the slope indicator, which attachToTab set up with the negated offset.
        line = new ChartLine(slopeIndicator, this.mLineColor, 1);
        line.lineWidth = mLineWidth;
        line.label = SynevioLocales.getText2(strings[1], strings[2]);
        line.noForwardExtend = (!sEnabled ? mExtendLineForward <= 1 : (mExtendLineForward & 1) != 0);

        mLabels[2] = line;
        mLabels[2].subjectId = mSubjectId;

    }

    @Override
    public ParamsInputPanel createInputPanel(final ParamsChartWindow win, final ParamsChartTab tab, final ChartContext context) {
        return new LineSettingsPanel2(win, tab, this);
    }

    @Override
    public boolean startsWithId(final String key, final Collection<String> identifiers) {
        // The return value always equals the superclass result; when sEnabled is false, a match
        // also adds mSubjectId to the caller's collection.
        boolean res = super.startsWithId(key, identifiers);

        if (!sEnabled && res) {
            identifiers.add(mSubjectId);
            return true;
        }

        return sEnabled && res;
    }

    @Override
    public void collectMap(HashMap<String, String> indicatorsMap) {
        // Remaps the subject id through the map; ids missing from it stay as they are.
        String indicator = indicatorsMap.get(mSubjectId);
        if (indicator != null)
            mSubjectId = indicator;
    }

    @Override
    public void collectEntries(final HashMap<String, String> result, final Class<?> acceptableTypes) {
        super.collectEntries(result, acceptableTypes);

        // When sEnabled is false, nothing is added unless acceptableTypes is Indicator2 or one of
        // its supertypes.
        if (!sEnabled && !acceptableTypes.isAssignableFrom(Indicator2.class))
            return;

        if (!sEnabled)
            result.put(mId + strings[13], SynevioLocales.getText2WithArgs(strings[12], strings[13], new Object[]{getDescription()}));

        // When sEnabled is false, offset and slope keys appear only for a non-zero mOffset,
        // matching what findIndicator resolves.
        if (sEnabled ? acceptableTypes.isAssignableFrom(Indicator2.class) : mOffset != 0) {
            result.put(mId + strings[11], SynevioLocales.getText2WithArgs(strings[12], strings[11], new Object[]{getDescription()}));
            result.put(mId + strings[10], SynevioLocales.getText2WithArgs(strings[12], strings[10], new Object[]{getDescription()}));
        }
    }

    @Override
    public Indicator findIndicator(String key) {
        Indicator ind = super.findIndicator(key);
        // A superclass match wins; with sEnabled set, this class adds no lookups of its own.
        if (sEnabled || ind != null)
            return ind;

        if (key.equals(mId + strings[13]))
            return mainIndicator;

        // Offset and slope keys resolve only while mOffset is non-zero, otherwise null falls
        // through.
        if (key.equals(mId + strings[11]) && mOffset != 0)
            return offsetIndicator;

        if (key.equals(mId + strings[10]) && mOffset != 0)
            return slopeIndicator;

        return null;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // Field order from here must match readExternal exactly, since the stream carries no field
        // names.
        out.writeLong(LINE_VERSION);
        out.writeDouble(mStartTime);
        out.writeDouble(mStopTime);
        out.writeDouble(mExpectedBarDuration);
        out.writeDouble(mStopPrice);
        out.writeDouble(mSlopeLine);
        out.writeObject(mLineColor);
        out.writeInt(mLineWidth);
        out.writeInt(mExtendLineForward);
        out.writeInt(mLineNumber);
        out.writeUTF(mSubjectId);
        out.writeDouble(mOffset);
        out.writeBoolean(mIsRegression);
        out.writeBoolean(mLogSlope);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        final long version = in.readLong();

        // Newer streams are rejected rather than read with a layout this class does not know.
        if (!sEnabled && version > LINE_VERSION)
            throw new IOException(strings[24]);

        // older versions lack the fields added later
        if (!sEnabled && version >= 1) {
            mStartTime = in.readDouble();
            mStopTime = in.readDouble();
            mExpectedBarDuration = in.readDouble();
            mStopPrice = in.readDouble();
            mSlopeLine = in.readDouble();
            mLineColor = (Color) in.readObject();
            mLineWidth = in.readInt();
            mExtendLineForward = in.readInt();
            mLineNumber = in.readInt();
        }
        // When sEnabled is false, the subject id exists from version 3 on, and earlier streams get
        // the fixed default entry.
        if (sEnabled ? version >= LINE_VERSION : version >= 3) {
            mSubjectId = in.readUTF();
            if (sEnabled)
                mSubjectId = strings[25];
        }
        else
            mSubjectId = strings[25];

        if (version >= 4) {
            mOffset = in.readDouble();
            mIsRegression = in.readBoolean();
        }
        // A version 3 stream therefore ends with offset 0, regression off and, below, log slope
        // off.
        if (sEnabled || version < 4) {
            mOffset = 0;
            mIsRegression = false;
        }

        if (version >= 5)
            mLogSlope = in.readBoolean();
        if (sEnabled || version < 5)
            mLogSlope = false;
    }

    /**
     * Times are epoch milliseconds held as doubles and serialized with writeDouble.
     */
    public double mStartTime;
    public double mStopTime;
    public double mStopPrice;
    public double mSlopeLine;
    public double mExpectedBarDuration;
    public int mLineNumber;
    public Color mLineColor;
    public int mLineWidth;
    /**
     * Not serialized; attachToTab fills it in again.
     */
    public transient Indicator indicator;
    public String mSubjectId;
    /**
     * Created by onInit and configured by attachToTab; not serialized.
     */
    public transient Indicator2 mainIndicator;
    public transient Indicator2 offsetIndicator;
    public transient Indicator2 slopeIndicator;

    public int mExtendLineForward;
    public boolean mIsRegression;
    /**
     * Recreated only by reset, and updateWindow depends on it.
     */
    transient public SimpleDateFormat dateFormat;
    public boolean mLogSlope;
    public double mOffset;
}
