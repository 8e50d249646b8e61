/*
 * Holds the persisted settings for an indicator that feeds the tab's source indicator into a
 * TrendIndicator accumulator, then into a ChannelIndicator2 that derives fast, slow and spread
 * lines from it. onInit must run before attachToTab or updateForTab, because both dereference the
 * transient indicators and accumulator objects it creates. updateForTab refreshes the window name,
 * rewires parameters and rebuilds the plotted series from the display flags. collectEntries
 * publishes lookup keys built from mId and fixed suffixes, which findIndicator resolves back to
 * the same line objects.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.ChannelIndicator2;
import zenvolio.indicator.ExponentialMovingAverage;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.TrendIndicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ParamsIndChaikin extends ParamsInd implements Externalizable {
	private static final long serialVersionUID = 1L;
	
	public int mSlowBars;
	public int mFastBars;
	public boolean mShowAccum;
	public boolean mShowAvgs;
	/**
	 * Passed to the accumulator as a parameter in attachToTab and appended to the window name.
	 */
	public double mVolumeScaling;
	public Color mSlowColor;
	public Color mFastColor;
	public Color mDiffColor;
	public int mLineWidth;
	
	/**
	 * Transient, so neither object is serialized; after readExternal both stay null until onInit
	 * recreates them.
	 */
	public transient ChannelIndicator2 indicators;
	public transient TrendIndicator accumulator;
	/**
	 * Holds the 26 entries built once in the static initializer; every parameter name, text key
	 * and lookup suffix in this class is taken from it by index.
	 */
	private static final String[] strings;
	
	public ParamsIndChaikin() {
		super();
	}
	
	public ParamsIndChaikin(ParamsIndChaikin orig) {
		super(orig);
	}
	
	@Override
	public void reset() {
		super.reset();
		
		mSlowBars = 10;
		mFastBars = 3;
		mVolumeScaling = 1.0;
		
		mDiffColor = ChartColors.defaultDiff;
		mLineWidth = 2;
		
		// With both display flags off, updateForTab builds only the spread series.
		mShowAccum = false;
		mShowAvgs = false;
		mSlowColor = ChartColors.defaultSlow;
		mFastColor = ChartColors.defaultFast;
		
		// Only the accumulator is cleared here, so onInit is needed again before attachToTab runs
		// or it fails on the null.
		accumulator = null;
	}
	
	@Override
	public void copyFrom(ParamsInd n) {
		// A non-ParamsIndChaikin argument fails this cast with ClassCastException before anything
		// is copied.
		ParamsIndChaikin orig = (ParamsIndChaikin)n;
		super.copyFrom(orig);
		
		mSlowBars = orig.mSlowBars;
		mFastBars = orig.mFastBars;
		mVolumeScaling = orig.mVolumeScaling;
		
		mDiffColor = orig.mDiffColor;
		mLineWidth = orig.mLineWidth;
		
		mShowAccum = orig.mShowAccum;
		mShowAvgs = orig.mShowAvgs;
		mSlowColor = orig.mSlowColor;
		mFastColor = orig.mFastColor;
		
		// The copy does not share the source's accumulator; it must be recreated through onInit.
		accumulator = null;
	}

	@Override
	public ParamsIndChaikin copy() {
		return new ParamsIndChaikin(this);
	}

	@Override
	public String getBaseName() {
		return strings[9];
	}

	@Override
	public void onInit() {
		indicators = new ChannelIndicator2(null);
		accumulator = new TrendIndicator(null);
	}

	@Override
	public void attachToTab(ParamsChartTab tab) {
		// The accumulator reads from the tab's indicator, and the channel reads from the
		// accumulator, so the chain is set up in that order.
		IndicatorSource adLine = tab.mPIM.indicator;
		accumulator.setParam(strings[25], adLine);
		accumulator.setParam(strings[24], mVolumeScaling);
		
		indicators.setParam(strings[20], accumulator);
		indicators.setParam(strings[19], mFastBars);
		indicators.setParam(strings[23], mSlowBars);
		indicators.setParam(strings[22], 1.0);
		indicators.setParam(strings[21], 0.0);
	}

	@Override
	public void updateWindow(ParamsChartWindow window) {
		// Set before super.updateWindow so the spread series built later in updateForTab picks up
		// the fresh name; the numbers run together with no separator, e.g. fast 3, slow 10,
		// scaling 1.0 append "3101.0".
		mIndName = SynevioLocales.getText2(strings[10], strings[11]) + "" + mFastBars + "" + mSlowBars + "" + mVolumeScaling + "";
		super.updateWindow(window);
	}

	@Override
	public void setChartNum(int chartNum) {
		super.setChartNum(chartNum);
	}

	@Override
	public void detachFromTab(ParamsChartTab tab) {
		updateForTab(tab);
	}

	@Override
	public void updateForTab(ParamsChartTab tab) {
		updateWindow(tab.mPCW);
		attachToTab(tab);
		
		int i = -1;
		// One series for the spread line, plus one when mShowAccum is set; mShowAvgs only matters
		// inside that branch.
		int indLineCount = 1 + (mShowAccum ? 1 : 0);
		int accIndexLine = -1;
		mSeries = new PlotSettings[indLineCount];
		
		/* Optional series with the raw accumulator line */
		if (mShowAccum) {
			/* mShowAvgs adds the fast and slow average lines */
			int lineCount = 1 + (mShowAvgs ? 2 : 0);
			ChartLine lines[] = new ChartLine[lineCount];
			
			i++;
			lines[i] = new ChartLine(accumulator, mDiffColor, 1);
			lines[i].lineWidth = mLineWidth;
			lines[i].label = SynevioLocales.getText2(strings[10], strings[17]);
			
			if (mShowAvgs) {
				i++;
				lines[i] = new ChartLine(indicators.fastLine, mFastColor, 1);
				lines[i].lineWidth = mLineWidth;
				lines[i].label = SynevioLocales.getText2WithArgs(strings[10], strings[14], new Object[] { mFastBars });
				
				i++;
				lines[i] = new ChartLine(indicators.slowLine, mSlowColor, 1);
				lines[i].lineWidth = mLineWidth;
				lines[i].label = SynevioLocales.getText2WithArgs(strings[10], strings[14], new Object[] { mSlowBars });
			}
			
			// accIndexLine goes from -1 to 0, so the accumulator series is always first when it
			// exists.
			mSeries[++accIndexLine] = new PlotSettings(lines,
					accumulator,
					2,
					strings[15],
					SynevioLocales.getText(strings[16]) + (mShowAvgs ? SynevioLocales.getText(strings[12]) : ""),
					1.0);
			mSeries[accIndexLine].locked = false;
			mSeries[accIndexLine].highlighted = false;
			mSeries[accIndexLine].dataType = ColorScheme.create(accumulator.getValuePrecision(), 0, indicators.getValueScale(), 10, 10, false, '.', 0, null);
		}
		
		ChartLine lines[] = new ChartLine[1];
		i = 0;
		lines[i] = new ChartLine(indicators.spreadLine, mDiffColor, 1);
		lines[i].lineWidth = mLineWidth;
		lines[i].label = SynevioLocales.getText2(strings[10], strings[9]);
		// Starting from accIndexLine puts the spread series at 0 when the accumulator is hidden
		// (-1 becomes 0) and at 1 when it is shown, e.g. both flags on gives two series: three
		// lines at 0, spread at 1.
		int indIndexLine = accIndexLine;
		
		mSeries[++indIndexLine] = new PlotSettings(lines,
				indicators.spreadLine,
				2,
				mIndName,
				strings[13],
				1.0);
		mSeries[indIndexLine].locked = false;
		// Only the spread series is highlighted.
		mSeries[indIndexLine].highlighted = true;
		mSeries[indIndexLine].dataType = ColorScheme.create(indicators.getValuePrecision(), 0, indicators.getValueScale(), 10, 10, false, '.', 0, null);
	}

	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab pct, ChartContext context) {
		return new ChaikinParamsPanel(pcw, pct, this);
	}
	
	@Override
	public void collectEntries(HashMap<String, String> map, Class<?> type) {
		super.collectEntries(map, type);
		
		// isAssignableFrom is true when type is the named class or one of its supertypes, so a
		// broad type can add several groups of entries.
		if (type.isAssignableFrom(zenvolio.indicator.Indicator.class)) {
			map.put(mId + strings[1], SynevioLocales.getText2WithArgs(strings[6], strings[7], new Object[] { getDescription() }));
		}
		if (type.isAssignableFrom(ExponentialMovingAverage.class)) {
			map.put(mId + strings[3], SynevioLocales.getText2WithArgs(strings[6], strings[4], new Object[] { getDescription() }));
			map.put(mId + strings[0], SynevioLocales.getText2WithArgs(strings[6], strings[5], new Object[] { getDescription() }));
		}
		if (type.isAssignableFrom(TrendIndicator.class)) {
			map.put(mId + strings[2], SynevioLocales.getText2WithArgs(strings[6], strings[8], new Object[] { getDescription() }));
		}
	}
	
	@Override
	public Indicator findIndicator(String name) {
		Indicator indicator = super.findIndicator(name);
		
		// The local suffixes are checked only when the parent finds nothing, so a parent match
		// takes precedence.
		if (indicator == null) {
			if (name.equals(mId + strings[1])) {
				return indicators.spreadLine;
			}
			if (name.equals(mId + strings[3])) {
				return indicators.slowLine;
			}
			if (name.equals(mId + strings[0])) {
				return indicators.fastLine;
			}
			if (name.equals(mId + strings[2])) {
				return accumulator;
			}
		}
		
		return indicator;
	}

	@Override
	public void writeExternal(ObjectOutput oo) throws IOException {
		super.writeExternal(oo);
		int version = 4;
		// The version is written as a long and readExternal rejects anything above 4, so the field
		// order below must stay in step with it.
		oo.writeLong(version);
		
		oo.writeInt(mSlowBars);
		oo.writeInt(mFastBars);
		oo.writeDouble(mVolumeScaling);
		oo.writeObject(mDiffColor);
		oo.writeInt(mLineWidth);
		
		oo.writeBoolean(mShowAvgs);
		oo.writeBoolean(mShowAccum);
		oo.writeObject(mFastColor);
		oo.writeObject(mSlowColor);
	}

	@Override
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
		super.readExternal(oi);
		long version = oi.readLong();
		
		// Older streams read only their groups: version 2 stops after mLineWidth, version 3 adds
		// the flags, and fields not read keep whatever values they held.
		if (version > 4) {
			throw new IOException(strings[18]);
		}
		if (version >= 1) {
			mSlowBars = oi.readInt();
			mFastBars = oi.readInt();
			mVolumeScaling = oi.readDouble();
			mDiffColor = (Color)oi.readObject();
			mLineWidth = oi.readInt();
		}
		
		if (version >= 3) {
			mShowAvgs = oi.readBoolean();
			mShowAccum = oi.readBoolean();
		}
		
		if (version >= 4) {
			mFastColor = (Color)oi.readObject();
			mSlowColor = (Color)oi.readObject();
		}
	}
	
	static {
		String encoded[] = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", ""
		};
		String decoded[] = new String[26];
		// Each character is XORed with a mask value chosen by its position modulo 5, cycling
		// through five fixed values, and the result is interned.
		for (int n = 0; n < encoded.length; n++) {
			char chars[] = encoded[n].toCharArray();
			int i = 0;
			/* XOR with a repeating five-value mask; the first character is unmasked before the length is checked */
			while (i < chars.length) {
				char c;
				switch (i % 5) {
				case 0:
					c = 122;
					break;
				case 1:
					c = 10;
					break;
				case 2:
					c = 95;
					break;
				case 3:
					c = 84;
					break;
				default:
					c = 42;
				}
				chars[i] = (char)(chars[i] ^ c);
				i++;
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
	
}
