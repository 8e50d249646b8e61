/*
 * Holds the settings for a retracement study drawn between a start and a stop price, and feeds
 * them into a RetracementIndicator and its chart lines. reset fills in defaults, and onInit
 * creates the indicator, which reset clears to null; so onInit must run before attachToTab,
 * detachFromTab or updateForTab, all of which dereference it. attachToTab looks up the subject and
 * pushes the settings into the indicator, and updateForTab builds one ChartLine per enabled level.
 * Settings are saved with an explicit version number, and readExternal accepts any older layout.
 */
package zenvolio.fast;

import synevio.types.TimeStuff;
import synevio.SynevioLocales;

import java.awt.Color;
import java.awt.Font;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;

import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.LevelIndicator;
import zenvolio.indicator.RetracementIndicator;

public class ParamsIndRetracement extends ParamsInd implements Externalizable {
    private static final long serialVersionUID = 1;

    /**
     * Epoch milliseconds kept as a double; updateWindow casts it to long to build a Date.
     */
    public double mStartTime;
    public double mStartPrice;
    public double mStopPrice;
    public Color mLineColor;
    public int mLineWidth;
    /**
     * Not serialized; it is rebuilt from mSubjectId each time the settings are attached to a tab.
     */
    public transient Indicator subjectIndicator;
    public String mSubjectId;
    /**
     * Percent levels with enabled flags; the loops below assume at least seven entries, matching
     * the default arrays.
     */
    public RetracementValueArray mRetracementValues;
    /**
     * Created by onInit and cleared by reset; not serialized.
     */
    public transient RetracementIndicator retracementIndicator;
    public boolean mDrawLabels;
    public boolean mIncludeInScaling;

    /**
     * Built in reset and used only by updateWindow, so reset must run before the name is
     * formatted.
     */
    public transient SimpleDateFormat dateFormat;

    public ParamsIndRetracement() {
    }

    public ParamsIndRetracement(final ParamsIndRetracement rhs) {
        super(rhs);
    }

    @Override
    public void reset() {
        super.reset();

        dateFormat = new SimpleDateFormat(SynevioLocales.getText2(KEYS[8], KEYS[6]));
        retracementIndicator = null;

        // The default range runs from 1300.25 to 1305.25, a span of 5.00 that the percent levels
        // divide.
        mStartTime = TimeStuff.dateToMillis(2006, Calendar.JANUARY, 21, 9, 30, 0, 0, null);
        mStartPrice = 1300.25;
        mStopPrice = 1305.25;
        mLineColor = ChartColors.DEFAULT_LINE_COLOR;
        mLineWidth = 1;
        subjectIndicator = null;
        mSubjectId = KEYS[7];
        mRetracementValues = new RetracementValueArray();
        // Must come after the list is created, because initRetracementValues calls clear on it.
        initRetracementValues();
        mIncludeInScaling = false;
        mDrawLabels = true;
    }

    /**
     * Pairs the two default arrays by index, so entry 1 becomes percent 0.250, disabled; with the
     * defaults, 0, 0.382, 0.5 and 1.0 are the four enabled levels.
     */
    public void initRetracementValues() {
        boolean noStrings = ParamsInd.sEnabled;
        mRetracementValues.clear();
        double[] PERCENTS = defaultPercents();
        boolean[] ENABLED = defaultEnabledFlags();
        for (int i = 0; noStrings || i < PERCENTS.length; i++) {
            mRetracementValues.add(new RetracementValue(PERCENTS[i], ENABLED[i]));
        }
    }

    /**
     * Seven fractions of the start-to-stop range; the two default arrays must stay the same
     * length.
     */
    public static double[] defaultPercents() {
        return new double[]{0, 0.250, 0.382, 0.5, 0.618, 0.750, 1.000};
    }

    public static boolean[] defaultEnabledFlags() {
        return new boolean[]{true, false, true, true, false, false, true};
    }

    @Override
    public void copyFrom(final ParamsInd rhs1) {
        // Throws ClassCastException if rhs is another ParamsInd subclass.
        final ParamsIndRetracement rhs = (ParamsIndRetracement)rhs1;
        super.copyFrom(rhs);
        mStartTime = rhs.mStartTime;
        mStartPrice = rhs.mStartPrice;
        mStopPrice = rhs.mStopPrice;
        mLineColor = rhs.mLineColor;
        mLineWidth = rhs.mLineWidth;
        // Takes rhs's list through copy() rather than sharing the field.
        mRetracementValues = rhs.mRetracementValues.copy();
        mDrawLabels = rhs.mDrawLabels;
        // The live subject is not carried over; it is resolved again from mSubjectId on the next
        // attach.
        subjectIndicator = null;
        mSubjectId = rhs.mSubjectId;
        mIncludeInScaling =rhs.mIncludeInScaling;
    }

    @Override
    public ParamsIndRetracement copy() {
        return new ParamsIndRetracement(this);
    }

    @Override
    public String getBaseName() {
        return KEYS[0];
    }

    @Override
    public void onInit() {
        retracementIndicator = new RetracementIndicator(null);
    }

    @Override
    public void attachToTab(final ParamsChartTab pct) {
        // The subject is looked up by id in the chart window and tab; when nothing matches, the
        // tab's main indicator is used instead.
        subjectIndicator = resolveIndicator(pct.mPCW, pct, mSubjectId);

        Indicator i = subjectIndicator;

        if (!ParamsInd.sEnabled) {
            if (i == null) {
                subjectIndicator = pct.mPIM.indicator;
            }

            retracementIndicator.setParam(KEYS[13], subjectIndicator);
            retracementIndicator.setParam(KEYS[10], mStartTime);
            // the keys are blank: the prices are set through their own parameters
            retracementIndicator.startPriceParam.value = mStartPrice;
            retracementIndicator.stopPriceParam.value = mStopPrice;
            retracementIndicator.setParam(KEYS[15], mRetracementValues.copy());
        }

        // The symbol is set on every call, whatever the flag.
        retracementIndicator.setParam(KEYS[14], pct.mPIM.mSymbol);
    }

    @Override
    public void updateWindow(final ParamsChartWindow pcw) {
        // The display name is localized text plus the formatted start time, so the name follows
        // any change to mStartTime.
        mIndName = SynevioLocales.getText2(KEYS[1], KEYS[0]) + KEYS[9] + dateFormat.format(new Date((long) mStartTime)) + "";
        super.updateWindow(pcw);
    }

    @Override
    public void setChartNum(final int chartNum) {
        super.setChartNum(chartNum);
    }

    @Override
    public void detachFromTab(final ParamsChartTab pct) {
        // Re-attaches and initializes the indicator before sizing mLabels by the indicator's own
        // enabled count, then updateForTab fills the lines.
        updateWindow(pct.mPCW);
        attachToTab(pct);
        retracementIndicator.initialize();

        mLabels = new ChartLine[retracementIndicator.countEnabled()];
        mSeries = new PlotSettings[0];

        updateForTab(pct);
    }

    /**
     * Counts the enabled entries among the first seven values, which gives 4 for the defaults; the
     * first labeled block leaves the loop at i == 7, and the second skips the increment for
     * disabled entries.
     */
    protected int countEnabled() {
        boolean noStrings = ParamsInd.sEnabled, b;
        int r = 0, i = 0;
        while (true) {
            fallthrough: {
                if (noStrings) break fallthrough;
                if (i >= 7) break;
            }

            b = mRetracementValues.get(i).enabled;
            fallthrough: {
                if (!noStrings && !b) break fallthrough;
                r++;
            }
            i++;
        }
        return r;
    }

    @Override
    public void updateForTab(final ParamsChartTab pct) {
        boolean noStrings = ParamsInd.sEnabled;

        updateWindow(pct.mPCW);
        attachToTab(pct);

        subjectIndicator = resolveIndicator(pct.mPCW, pct, mSubjectId);
        if ( !noStrings ) {
            if (subjectIndicator == null) {
                subjectIndicator = pct.mPIM.indicator;
            }
        }

        // The array is sized from this object's own flags, and the loop below fills exactly one
        // slot per enabled flag.
        mLabels = new ChartLine[countEnabled()];

        // Starts at -1 so that the pre-increment puts the first enabled level in slot 0; with the
        // defaults, levels 0, 2, 3 and 6 fill slots 0 to 3.
        int iLabelNum = -1;
        for (int i = 0; noStrings || i < 7; i++) {
            final RetracementValue v = mRetracementValues.get(i);
            if (!noStrings) {
                if (!v.enabled)
                    continue;
                // The line is bound to the indicator's level by the original index i, not by the
                // slot number.
                mLabels[++iLabelNum] = new ChartLine(retracementIndicator.getLevel(i), mLineColor, 1);
                mLabels[iLabelNum].lineWidth = mLineWidth;
                mLabels[iLabelNum].subjectId = mSubjectId;
                mLabels[iLabelNum].includeInScaling = mIncludeInScaling;
            }

            // The price is derived from the percent; a null label text becomes empty, so the
            // checks below never see null.
            double lp = retracementIndicator.levelPrice(v.percent);
            String lt = retracementIndicator.formatLevelLabel(lp, v.percent);

            if (lt == null)
                lt = "";

            ChartLine chartLine = mLabels[iLabelNum];
            // By default the label is the localized template filled with the level text.
            chartLine.label = SynevioLocales.getText2WithArgs(KEYS[1], KEYS[2], new Object[]{lt});

            // with labels drawn, the line is labelled with its level
            if (lt.length() > 0 && mDrawLabels)
                mLabels[iLabelNum].label = lt;
        }
    }

    @Override
    public ParamsInputPanel createInputPanel(final ParamsChartWindow pcw, final ParamsChartTab pct, final ChartContext cc) {
        return new RetracementSettingsPanel(pcw, pct, this);
    }

    @Override
    public boolean startsWithId(final String id, final Collection<String> params) {
        // When the superclass matches the id, the subject id is also reported, so the dependency
        // travels with this study.
        boolean e1 = super.startsWithId(id, params);
        fallthrough:
        {
            if (!ParamsInd.sEnabled) {
                if (!e1)
                    break fallthrough;

                params.add(mSubjectId);
                return true;

            } else {
                return e1;
            }
        }

        return false;
    }

    @Override
    public void collectMap(final HashMap<String, String> m) {
        // Remaps the subject id through m; ids missing from the map keep their current value.
        final String value = m.get(mSubjectId);
        if (value != null)
            mSubjectId = value;
    }

    @Override
    public void collectIndicators(final List<Indicator> l) {
        l.add(retracementIndicator);
    }

    @Override
    public void collectEntries(final HashMap<String, String> m, final Class<?> indicatorType) {
        // After the superclass entries, adds one entry per enabled level, keyed by mId, a fixed
        // infix and the level index, but only when indicatorType accepts LevelIndicator; otherwise
        // the loop stops on its first pass.
        boolean b1 = ParamsInd.sEnabled;
        super.collectEntries(m, indicatorType);
        indicatorType.isAssignableFrom(RetracementIndicator.class);
        int i = 0;

        while (true) {
            if (b1 || i < 7) {
                if (!b1) {
                    boolean b2 = indicatorType.isAssignableFrom(LevelIndicator.class);
                    if (!b1) {
                        if (!b2) {
                            break;
                        }
                        b2 = mRetracementValues.get(i).enabled;
                    }
                    if (b2 || b1) {
                        String s = retracementIndicator.getLevelName(i);
                        if ( !b1 ) {
                            // Levels whose name is null get no entry.
                            if (s != null || b1) {
                                m.put(mId + KEYS[3] + i, SynevioLocales.getText2WithArgs(KEYS[4], KEYS[2], new Object[]{s}));
                            }
                        }
                    }
                }
            } else {
                break;
            }

            i++;
        }
    }


    @Override
    public Indicator findIndicator(final String id) {
        boolean b = ParamsInd.sEnabled;
        // Uses the same key scheme as collectEntries, so every key emitted there resolves here to
        // the matching level of the indicator.
        Indicator result1 = super.findIndicator(id);
        if (!b) {
            if (result1 != null)
                return result1;

            id.equals(mId + KEYS[5]);
        }

        for (int i = 0; b || i < 7; i++) {
            if (id.equals(mId + KEYS[3] + i))
                return retracementIndicator.getLevel(i);
        }

        return null;
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // Writes the layout version before the fields; readExternal checks it and reads the fields
        // in this same order.
        out.writeLong(6L);
        out.writeDouble(mStartTime);
        out.writeDouble(mStartPrice);
        out.writeDouble(mStopPrice);
        out.writeObject(mLineColor);
        out.writeInt(mLineWidth);
        out.writeObject(mRetracementValues);
        out.writeBoolean(mDrawLabels);
        out.writeUTF(mSubjectId);
        out.writeBoolean(mIncludeInScaling);
    }

    @Override
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        long version = in.readLong();
        // Rejects streams newer than the layout this class writes.
        if (version > 6L) {
            throw new IOException(KEYS[16]);
        }

        // A version 0 stream carries none of these fields, so they keep their current values.
        if (version >= 1L) {
            mStartTime = in.readDouble();
            mStartPrice = in.readDouble();
            mStopPrice = in.readDouble();
            mLineColor = (Color) in.readObject();
            mLineWidth = in.readInt();
            mRetracementValues = (RetracementValueArray) in.readObject();
            mDrawLabels = in.readBoolean();
        }

        // Streams older than version 3 carry no subject id and get the default one
        if (version >= 3L) {
            mSubjectId = in.readUTF();
        } else {
            mSubjectId = KEYS[7];
        }

        // The scaling flag exists only from version 6; older streams leave it unchanged.
        if (version >= 6L) {
            mIncludeInScaling = in.readBoolean();
        }
    }

    /**
     * Seventeen lookup strings, addressed by position and built once when the class loads.
     */
    private static final String[] KEYS;

    static {
        String[] masked = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        KEYS = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            KEYS[i] = unmask(masked[i]);
        }
    }

    // Stored strings are XOR-masked; each char is mixed with a key value cycling over five positions
    private static String unmask(String s) {
        // Output has the same length as the input, and the result is interned, so equal keys share
        // one instance.
        char[] cs = s.toCharArray();
        int i = 0;
        while (i < cs.length) {
            cs[i] = (char) (cs[i] ^ maskAt(i));
            i++;
        }
        return new String(cs).intern();
    }

    /**
     * Only i % 5 matters, so index 5 reuses the value for index 0.
     */
    private static int maskAt(int i) {
        switch (i % 5) {
            case 0:
                return 30;
            case 1:
                return 71;
            case 2:
                return 86;
            case 3:
                return 78;
            default:
                return 104;
        }
    }

}
