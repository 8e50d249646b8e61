/*
 * Holds the settings of a fan-lines chart study: two anchor points (time and price), line styling,
 * seven retracement levels with on/off flags, and the subject indicator the fan is drawn over.
 * reset fills in defaults, onInit creates the FanIndicator, and attachToTab pushes every setting
 * into it as named parameters. updateForTab and detachFromTab then build one ChartLine per enabled
 * level. collectEntries and findIndicator share one key scheme built from mId plus the level
 * index, so a level's line can be found by name. writeExternal and readExternal persist the
 * settings under a version number.
 */
package zenvolio.fast;

import synevio.types.TimeStuff;
import synevio.SynevioLocales;

import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.FanIndicator;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.LineIndicator;

import java.awt.Color;
import java.awt.Font;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;

public class ParamsIndFanLines extends ParamsInd implements Externalizable {

    private static final long serialVersionUID = 1L;
	/**
	 * Lookup table of text used as parameter names, keys and locale entries; calls refer to
	 * entries by index, so reordering the entries changes which name each call uses.
	 */
	private static final String [] sStrings = decodeStrings(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""});
    /**
     * Times are epoch milliseconds held as doubles (updateWindow casts the start time to long for
     * a Date); prices are chart prices.
     */
    public double mStartTime, mStartPrice, mStopPrice, mStopTime;
    public int mStartStopBars;
    public double mExpectedBarDuration;
    public Color mLineColor;
    public int mLineWidth;
    /**
     * Transient fields are rebuilt at runtime rather than serialized: mIndicator by attachToTab
     * and updateForTab, mFanIndicator by onInit, and mDateFormat by reset.
     */
    public transient Indicator mIndicator;
    public String mSubjectId;
    /**
     * Seven entries are expected, because the loops in updateForTab, collectEntries and
     * findIndicator index levels 0 to 6.
     */
    public RetracementValueArray mRetracementValues;
    public transient FanIndicator mFanIndicator;
    public boolean mLogSlope;

    public boolean mDrawLabels;
    public transient SimpleDateFormat mDateFormat;

    @Override
    public void reset() {
        super.reset();
        mDateFormat = new SimpleDateFormat(SynevioLocales.getText2(sStrings[18], sStrings[19]));
        mFanIndicator = null;
        // The default anchors span one day, with start and stop both at 9:30, and the price rises
        // by 5.0 from 1300.25 to 1305.25.
        mStartTime = TimeStuff.dateToMillis(2006, 0, 21, 9, 30, 0, 0, null);
        mStopTime = TimeStuff.dateToMillis(2006, 0, 22, 9, 30, 0, 0, null);
        mStartPrice = 1300.25;
        mStopPrice = 1305.25;
        mLineColor = ChartColors.DEFAULT_LINE_COLOR;
        mLineWidth = 1;
        mIndicator = null;
        mSubjectId = sStrings[12];
        mRetracementValues = new RetracementValueArray();
        initRetracementValues();
        // 60000 ms, i.e. one-minute bars.
        mExpectedBarDuration = 60000;
        mDrawLabels = true;
        mStartStopBars = 10;
        mLogSlope = false;
    }
    
    public void initRetracementValues() {
    	// Clears the current levels and refills them from the two default arrays, pairing level l
    	// with enabled flag l.
    	mRetracementValues.clear();
    	
        double [] levels = getDefaultLevels();
        boolean [] enabled = getDefaultEnabled();
        for (int l = 0; l < 7; l++) {
        	mRetracementValues.add(new RetracementValue(levels[l], enabled[l]));
        }
    }
    
    public static double[] getDefaultLevels() {
    		return new double [] {0.0, 0.25, 0.382, 0.5, 0.618, 0.75, 1.0};
    }

    public static boolean[] getDefaultEnabled() {
    		// With these flags, five of the seven levels are on: 0.0, 0.382, 0.5, 0.618 and 1.0,
    		// while 0.25 and 0.75 are off.
    		return new boolean[] {true, false, true, true, true, false, true};
    	
    }
    
    @Override
    public void copyFrom(ParamsInd ind) {
    		// The cast throws ClassCastException for any other ParamsInd subtype. Levels are taken
    		// through copy() rather than shared, and mIndicator is cleared so that attachToTab
    		// resolves it again.
    		ParamsIndFanLines other = (ParamsIndFanLines) ind;
        super.copyFrom(other);
        mStartTime = other.mStartTime;
        mStartPrice = other.mStartPrice;
        mStopPrice = other.mStopPrice;
        mStopTime = other.mStopTime;
        mLineColor = other.mLineColor;
        mLineWidth = other.mLineWidth;
        mRetracementValues = other.mRetracementValues.copy();
        mDrawLabels = other.mDrawLabels;

        mIndicator = null;
        mSubjectId = other.mSubjectId;
        mExpectedBarDuration = other.mExpectedBarDuration;
        mStartStopBars = other.mStartStopBars;
        mLogSlope = other.mLogSlope;

    }

    public ParamsIndFanLines() {
    }

    public ParamsIndFanLines(ParamsIndFanLines lines) {
        super(lines);
    }

    @Override
    public ParamsIndFanLines copy() {
    		return new ParamsIndFanLines(this);
    }


    @Override
    public String getBaseName() {
    		return sStrings[0];
    }

    @Override
    public void onInit() {
            // This must run before attachToTab, which dereferences mFanIndicator; reset sets the
            // field back to null.
            mFanIndicator = new FanIndicator(null);
    }

    
    @Override
    public void attachToTab(ParamsChartTab tab) {
        mIndicator = resolveIndicator(tab.mPCW, tab, mSubjectId);
        // fall back to the tab's default indicator when the subject is not found
        if (mIndicator == null) {
            mIndicator = tab.mPIM.indicator;
        }
        // Each setting goes in under its own parameter name. The levels are passed as a copy, and
        // the log-slope flag is passed as 1 or 0.
        mFanIndicator.setParam(sStrings[5], mIndicator);
        mFanIndicator.setParam(sStrings[10], mStartTime);
        mFanIndicator.setParam(sStrings[9], mStartPrice);
        mFanIndicator.setParam(sStrings[8], mStopPrice);
        mFanIndicator.setParam(sStrings[4], mStopTime);
        mFanIndicator.setParam(sStrings[6], mRetracementValues.copy());
        mFanIndicator.setParam(sStrings[2], mExpectedBarDuration);
        mFanIndicator.setParam(sStrings[7], mStartStopBars);
        mFanIndicator.setParam(sStrings[3], mLogSlope? 1 : 0);
    }

    
    @Override
    public void updateWindow(ParamsChartWindow paramsChartWindow) {
    	// The name is a localized prefix followed by the start time in mDateFormat, so reset must
    	// have created the format first.
    	mIndName = SynevioLocales.getText2(sStrings[1], sStrings[0]) + "" + mDateFormat.format(new Date((long)mStartTime)) + "";
    	super.updateWindow(paramsChartWindow);
    }

   
    @Override
    public void setChartNum(int period) {
        super.setChartNum(period);
    }

    
    @Override
    public void detachFromTab(ParamsChartTab tab) {
        // The fan is parameterized and recalculated before getLineCount is read; updateForTab then
        // repeats the window and attach steps and fills the label slots.
        updateWindow(tab.mPCW);
        attachToTab(tab);
        mFanIndicator.recalculate();
        int nLabels = mFanIndicator.getLineCount();
        mLabels = new ChartLine[nLabels];
        // An empty series array means the study draws only through its label lines.
        mSeries = new PlotSettings[0];
        updateForTab(tab);
    }

    
    @Override
    public void updateForTab(ParamsChartTab tab) {
        updateWindow(tab.mPCW);
        attachToTab(tab);
        mIndicator = resolveIndicator(tab.mPCW, tab, mSubjectId);
        if (mIndicator == null) {
            mIndicator = tab.mPIM.indicator;
        }

        // Slots are filled densely, because iLabel advances only on enabled levels. With the
        // default flags, level 2 (0.382) lands in slot 1 and level 6 (1.0) lands in slot 4.
        mLabels = new ChartLine [mFanIndicator.getLineCount()];
        int iLabel = -1;
        for (int l = 0; l < 7; l++) {
        	// only enabled retracement levels get a chart line
        	if (!mRetracementValues.get(l).enabled) {
        		continue;
        	}
        	mLabels[++iLabel] = new ChartLine(mFanIndicator.getLine(l), mLineColor, 1);
        	mLabels[iLabel].lineWidth = mLineWidth;
        	mLabels[iLabel].subjectId = mSubjectId;

	        // A null level label becomes empty and yields the localized default label. A non-empty
	        // label replaces that default only when mDrawLabels is true.
	        String str = mFanIndicator.getLineLabel(l);
	        if (str == null) {
	        	str = "";
	        }
	        mLabels[iLabel].label = SynevioLocales.getText2WithArgs(sStrings[1], sStrings[11], new Object[] {str});
	        // with labels drawn, the line is labelled with its level
	        if (str.length() > 0 && mDrawLabels) {
	            mLabels[iLabel].label = str;
	        }
        }
    }

    
    @Override
    public ParamsInputPanel createInputPanel(ParamsChartWindow paramsChartWindow, ParamsChartTab paramsChartTab, ChartContext ctx) {
        return new FanLinesSettingsPanel(paramsChartWindow, paramsChartTab, this);
    }

    
    @Override
    public boolean startsWithId(String s, Collection<String> col) {
        // The subject id is added to col only when the superclass reports a match.
        boolean a = super.startsWithId(s, col);
        if (a) {
        	col.add(mSubjectId);
        	return true;
        }
        return false;
    }

    
    @Override
    public void collectMap(HashMap<String, String> nameMap) {
        // An id with no mapping leaves the subject unchanged.
        String newId = nameMap.get(mSubjectId);
        if (newId != null)
            mSubjectId = newId;
    }

    
    @Override
    public void collectIndicators(List<Indicator> list) {
        list.add(mFanIndicator);
    }

    
    @Override
    public void collectEntries(HashMap<String, String> paramsRemap, Class<?> typez) {
        super.collectEntries(paramsRemap, typez);
        typez.isAssignableFrom(FanIndicator.class);
        // For each enabled level with a non-null label, a display name is registered under mId +
        // sStrings[14] + l, which is the same key that findIndicator resolves.
        for (int l = 0; l < 7; l++) {
        	if (typez.isAssignableFrom(LineIndicator.class) && mRetracementValues.get(l).enabled) {
				 String str = mFanIndicator.getLineLabel(l);
				 if (str != null) {
					 paramsRemap.put(mId + sStrings[14] + l, SynevioLocales.getText2WithArgs(sStrings[16], sStrings[17], new Object[] {str}));
				 }
        	}
        }
    }
    
    @Override
    public Indicator findIndicator(String name) {
        Indicator ind = super.findIndicator(name);
        if (ind != null) {
        	return ind;
        }
        name.equals(mId + sStrings[15]);

        for (int l = 0; l < 7; l++) {
        	if (name.equals(mId + sStrings[14] + l)) {
                    return mFanIndicator.getLine(l);
	        }
        }
        return null;
    }

    
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written after the superclass data in a fixed order that readExternal must
		// mirror exactly; any appended field needs a new version and a matching read branch.
		long vers = 6L;
		super.writeExternal(out);
        out.writeLong(vers);
        out.writeDouble(mStartTime);
        out.writeDouble(mStartPrice);
        out.writeDouble(mStopPrice);
        out.writeObject(mLineColor);
        out.writeInt(mLineWidth);
        out.writeObject(mRetracementValues);
        out.writeBoolean(mDrawLabels);
        // v. 4
        out.writeUTF(mSubjectId);
        // v 5
        out.writeDouble(mExpectedBarDuration);
        out.writeDouble(mStopTime);
        out.writeInt(mStartStopBars);
        // v6
        out.writeBoolean(mLogSlope);
    }

    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // The version decides which fields are present. Fields the stream lacks keep their current
        // values, except the subject id, which falls back to sStrings[12] below version 4. For
        // example, a version 3 stream sets the start values, color, width, levels and label flag,
        // but leaves bar duration, stop time, bar count and log slope untouched. Versions above 6
        // are rejected.
        long v = in.readLong();
        if (v <= 6) {
	        if (v >= 1) {
	            mStartTime = in.readDouble();
	            mStartPrice = in.readDouble();
	            mStopPrice = in.readDouble();
	            mLineColor = (Color) in.readObject();
	            mLineWidth = in.readInt();
	        }
	        if (v >= 3) {
	            mRetracementValues = (RetracementValueArray) in.readObject();
	            mDrawLabels = in.readBoolean();
	        }
	        if (v >= 4) {
	            mSubjectId = in.readUTF();
	        }
	        else {
	            mSubjectId = sStrings[12];
	        }
	        if (v >= 5) {
	            mExpectedBarDuration = in.readDouble();
	            mStopTime = in.readDouble();
	            mStartStopBars = in.readInt();
	        }
	        if (v >= 6) {
	        	mLogSlope = in.readBoolean();
	        }
        }
        else {
        	throw new IOException(sStrings[13]);
        }
    }

	// Strings are stored XOR-encoded and decoded once at class load.
	private static String[] decodeStrings(String[] encoded) {
		// Each output entry keeps the length and the index of its input, and is interned.
		String[] ret = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ keyAt(i));
			}
			ret[n] = new String(chars).intern();
		}
		return ret;
	}

	private static int keyAt(int i) {
		// The key repeats every five characters, so positions i and i+5 get the same value.
		switch (i % 5) {
		case 0:
			return 79;
		case 1:
			return 72;
		case 2:
			return 2;
		case 3:
			return 66;
		default:
			return 96;
		}
	}
}
