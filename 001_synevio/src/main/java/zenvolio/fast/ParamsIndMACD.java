/*
 * Holds the settings of a three-line channel indicator: slow, fast and smoothing bar counts, three
 * colors and a bar width, with defaults 26, 12 and 9 set by reset. onInit must run first, because
 * it creates mIndicator and every later step dereferences it. attachToTab feeds the tab's main
 * indicator and the counts into mIndicator. detachFromTab builds one PlotSettings with four
 * ChartLines, and updateForTab later replaces those lines in place. collectEntries and
 * findIndicator expose the sub-lines under keys made of mId plus a fixed suffix, and
 * writeExternal/readExternal persist the plain fields behind a version number.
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

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ParamsIndMACD extends ParamsInd implements Externalizable
{
	private static final long serialVersionUID = 1L;
	
	private static final String[] mStrings;
	
	/**
	 * Bar counts are passed to mIndicator as parameters in attachToTab and also form part of
	 * mIndName.
	 */
	public int mSlowBars;
	public int mFastBars;
	public int mDiffSmoothBars;
	public Color mDiffColor;
	public Color mDiffSmoothColor;
	public Color mHistoColor;
	public int mBarWidth;
	
	/**
	 * Transient and not written by writeExternal; reset and copyFrom set it to null, so an
	 * instance must be attached to a tab again before use.
	 */
	public transient IndicatorSource mPriceSource;
	/**
	 * Created by onInit rather than a constructor or reset, so a deserialized or copied instance
	 * has no indicator until onInit is called.
	 */
	public transient ChannelIndicator2 mIndicator;
	
	public ParamsIndMACD()
	{
		
	}
	
	public ParamsIndMACD(final ParamsIndMACD a)
	{
		super(a);
	}
	
	@Override
	public void reset()
	{
		super.reset();
		
		mSlowBars = 26;
		mFastBars = 12;
		mDiffSmoothBars = 9;
		mDiffColor = ChartColors.COLOR_DIFF;
		mDiffSmoothColor = ChartColors.COLOR_DIFF_SMOOTH;
		mHistoColor = ChartColors.COLOR_HISTOGRAM;
		mBarWidth = 2;
		mPriceSource = null;
	}
	
	@Override
	public void copyFrom(ParamsInd a)
	{
		// Throws ClassCastException when a is not a ParamsIndMACD; the Color references are
		// shared, which is harmless because java.awt.Color is immutable.
		final ParamsIndMACD m = (ParamsIndMACD) a;
		
		super.copyFrom(m);
		mSlowBars = m.mSlowBars;
		mFastBars = m.mFastBars;
		mDiffSmoothBars = m.mDiffSmoothBars;
		mDiffColor = m.mDiffColor;
		mDiffSmoothColor = m.mDiffSmoothColor;
		mHistoColor = m.mHistoColor;
		mBarWidth = m.mBarWidth;
		mPriceSource = null;
	}
	
	@Override
	public ParamsIndMACD copy()
	{
		return new ParamsIndMACD(this);
	}
	
	@Override
	public String getBaseName()
	{
		return mStrings[1];
	}
	
	@Override
	public void onInit()
	{
		mIndicator = new ChannelIndicator2(null);
	}
	
	@Override
	public void attachToTab(ParamsChartTab tab)
	{
		// The price input is whatever the tab's main parameter object currently holds, read again
		// on every attach.
		mPriceSource = tab.mPIM.indicator;
		
		mIndicator.setParam(mStrings[15], mPriceSource);
		mIndicator.setParam(mStrings[17], mFastBars);
		mIndicator.setParam(mStrings[16], mSlowBars);
		mIndicator.setParam(mStrings[14], mDiffSmoothBars);
		mIndicator.setParam(mStrings[18], 1.0);
	}
	
	@Override
	public void updateWindow(ParamsChartWindow pcw)
	{
		// The display name is the localized base name followed by the fast, slow and smoothing
		// counts in that order, so with the defaults it carries 12, 26 and 9.
		mIndName = SynevioLocales.getText2(mStrings[19], mStrings[1]) + "" + mFastBars + "" + mSlowBars + "" + mDiffSmoothBars + "";
		super.updateWindow(pcw);
	}
	
	@Override
	public void setChartNum(int chartNum)
	{
		super.setChartNum(chartNum);
	}
	
	@Override
	public void detachFromTab(ParamsChartTab tab)
	{
		// The name and indicator parameters are refreshed first, because the ChartLines built
		// below read mIndicator and PlotSettings receives mIndName.
		updateWindow(tab.mPCW);
		attachToTab(tab);
		
		int seriesIdx = -1;
		int idx = -1;
		ChartLine[] points = new ChartLine[4];
		// idx starts at -1 and is pre-incremented, so the four lines land at indexes 0 to 3 and
		// the assert below checks 3 + 1 == 4.
		points[++idx] = new ChartLine(mIndicator, mHistoColor, 3);
		points[++idx] = new ChartLine(mIndicator.spreadLine, mDiffColor, 1);
		points[++idx] = new ChartLine(mIndicator.signalLine, mDiffSmoothColor, 1);
		points[++idx] = new ChartLine(0.0, mHistoColor);
		this.mSeries = new PlotSettings[1];
		assert idx + 1 == points.length;
		// Only one series exists, using the spread line as its reference indicator.
		this.mSeries[++seriesIdx] = new PlotSettings(points, mIndicator.spreadLine, 2, mIndName, SynevioLocales.getText(mStrings[0]), 1.0);
		this.mSeries[seriesIdx].locked = false;
		this.mSeries[seriesIdx].highlighted = true;
		assert seriesIdx + 1 == this.mSeries.length;
		// Replaces the four lines just built with copies that carry widths and labels.
		updateForTab(tab);
	}
	
	@Override
	public void updateForTab(ParamsChartTab tab)
	{
		updateWindowAndTab(tab);
		
		// Needs mSeries[0] with at least four points, as built by detachFromTab; called earlier it
		// fails with a NullPointerException or array index error.
		ChartLine[] pts = mSeries[0].points;
		int idx = -1;
		
		pts[++idx] = new ChartLine(mIndicator, mHistoColor, 3);
		// Each of the first three lines gets mBarWidth as its width after construction; the zero
		// line at index 3 keeps its defaults and has no label.
		pts[idx].lineWidth = mBarWidth;
		pts[idx].label = SynevioLocales.getText2(mStrings[19], mStrings[20]);
		pts[++idx] = new ChartLine(mIndicator.spreadLine, mDiffColor, 1);
		pts[idx].lineWidth = mBarWidth;
		pts[idx].label = SynevioLocales.getText2(mStrings[19], mStrings[21]);
		pts[++idx] = new ChartLine(mIndicator.signalLine, mDiffSmoothColor, 1);
		pts[idx].lineWidth = mBarWidth;
		pts[idx].label = SynevioLocales.getText2(mStrings[19], mStrings[22]);
		pts[++idx] = new ChartLine(0.0, mHistoColor);
		// Number formatting for the series follows the indicator's own value precision and scale.
		mSeries[0].dataType = ColorScheme.create(mIndicator.getValuePrecision(), 0, mIndicator.getValueScale(), 10, 10, false, '.', 0, null);
	}
	
	private void updateWindowAndTab(ParamsChartTab tab)
	{
		updateWindow(tab.mPCW);
		attachToTab(tab);
	}
	
	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab pct, ChartContext cc)
	{
		return new MacdSettingsPanel(pcw, pct, this);
	}
	
	@Override
	public void collectEntries(HashMap<String,String> hashMap, Class<?> cl)
	{
		super.collectEntries(hashMap, cl);
		// isAssignableFrom is true when cl is Indicator or one of its supertypes, so asking with
		// Object.class also adds these entries.
		if(cl.isAssignableFrom(Indicator.class))
		{
			// The keys written here must match the ones findIndicator compares against: suffixes
			// 12, 5 and 11 map to the spread line, the signal line and the indicator itself.
			hashMap.put((new StringBuilder()).append(mId).append(mStrings[12]).toString(), SynevioLocales.getText2WithArgs(mStrings[4], mStrings[3], new Object[] {
					getDescription()
			}));
			hashMap.put((new StringBuilder()).append(mId).append(mStrings[5]).toString(), SynevioLocales.getText2WithArgs(mStrings[4], mStrings[13], new Object[] {
					getDescription()
			}));
			hashMap.put((new StringBuilder()).append(mId).append(mStrings[11]).toString(), SynevioLocales.getText2WithArgs(mStrings[4], mStrings[6], new Object[] {
					getDescription()
			}));
		}
		if(cl.isAssignableFrom(ExponentialMovingAverage.class))
		{
			// Suffixes 10 and 8 map to the slow and fast lines in findIndicator.
			hashMap.put((new StringBuilder()).append(mId).append(mStrings[10]).toString(), SynevioLocales.getText2WithArgs(mStrings[4], mStrings[7], new Object[] {
					getDescription()
			}));
			hashMap.put((new StringBuilder()).append(mId).append(mStrings[8]).toString(), SynevioLocales.getText2WithArgs(mStrings[4], mStrings[9], new Object[] {
					getDescription()
			}));
		}
	}
	
	@Override
	public Indicator findIndicator(String str)
	{
		// Keys known to the parent class win over the keys of this class.
		Indicator retInd = super.findIndicator(str);
		if(retInd != null)
		{
			return retInd;
		}
		if(str.equals((new StringBuilder()).append(mId).append(mStrings[12]).toString()))
		{
			return mIndicator.spreadLine;
		}
		if(str.equals((new StringBuilder()).append(mId).append(mStrings[5]).toString()))
		{
			return mIndicator.signalLine;
		}
		if(str.equals((new StringBuilder()).append(mId).append(mStrings[11]).toString()))
		{
			return mIndicator;
		}
		if(str.equals((new StringBuilder()).append(mId).append(mStrings[10]).toString()))
		{
			return mIndicator.slowLine;
		}
		if(str.equals((new StringBuilder()).append(mId).append(mStrings[8]).toString()))
		{
			return mIndicator.fastLine;
		}
		// An unknown key yields null rather than an exception.
		return null;
	}
	
	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException
	{
		super.writeExternal(objectOutput);
		
		// The version written here is checked by readExternal; the field order that follows must
		// match the read order exactly.
		objectOutput.writeLong(2L);
		
		objectOutput.writeInt(mSlowBars);
		objectOutput.writeInt(mFastBars);
		objectOutput.writeInt(mDiffSmoothBars);
		objectOutput.writeObject(mDiffColor);
		objectOutput.writeObject(mDiffSmoothColor);
		objectOutput.writeObject(mHistoColor);
		objectOutput.writeInt(mBarWidth);
	}
	
	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
	{
		super.readExternal(objectInput);
		
		long version = objectInput.readLong();
		
		// data written by a newer format version is rejected
		int idx = version < 2 ? -1 : (version == 2 ? 0 : 1);
		if(idx > 0)
		{
			throw new IOException(mStrings[2]);
		}
		
		// Fields are read for any version of 1 or more. For example, version 2 passes the check
		// above and reads all seven fields, while version 0 reads nothing and the fields keep
		// their current values.
		idx = version < 1 ? -1 : (version == 1 ? 0 : 1);
		if(idx >= 0)
		{
			mSlowBars = objectInput.readInt();
			mFastBars = objectInput.readInt();
			mDiffSmoothBars = objectInput.readInt();
			mDiffColor = (Color) objectInput.readObject();
			mDiffSmoothColor = (Color) objectInput.readObject();
			mHistoColor = (Color) objectInput.readObject();
			mBarWidth = objectInput.readInt();
		}
	}
	
	// decodes the string table (XOR with a 5 character key)
	static
	{
		String str[];
		char ac[];
		int i, j;
		char c;
		
		str = new String[23];
		
		str[0] = "";
		str[1] = "";
		str[2] = "";
		str[3] = "";
		str[4] = "";
		str[5] = "";
		str[6] = "";
		str[7] = "";
		str[8] = "";
		str[9] = "";
		str[10] = "";
		str[11] = "";
		str[12] = "";
		str[13] = "";
		str[14] = "";
		str[15] = "";
		str[16] = "";
		str[17] = "";
		str[18] = "";
		str[19] = "";
		str[20] = "";
		str[21] = "";
		str[22] = "";
		
		for(i=0;i<str.length;i++)
		{
			ac= str[i].toCharArray();
			j=0;
			while( j < ac.length)
			{
				c = ac[j];
				
				switch( j % 5)
				{
					case 0: c ^= 0x37; break;
					case 1: c ^= 0x19; break;
					case 2: c ^= 0x36; break;
					case 3: c ^= 0x23; break;
					default: c ^= 0x59; break;
				}
				
				ac[j] = c;
				j++;
			}
			
			// Interning makes entries equal to other interned strings share one instance.
			str[i] = (new String(ac)).intern();
		}
		
		// The table is published only after every entry has been processed.
		mStrings = str;
	}
}
