/*
 * Holds the settings of a volume indicator: bar and average colours, bar width, average period,
 * whether the average is shown, and a scale choice. It turns them into a chain of two indicators:
 * the tab's source feeds a part series, and that series feeds an exponential moving average. The
 * chain is drawn as one plot of chart lines. onInit must run before attachToTab, because it
 * creates the indicators that attachToTab wires up. detachFromTab builds mSeries before
 * updateForTab fills it. Settings persist through Externalizable behind a version number.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.ExponentialMovingAverage;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.PartIndicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ParamsIndVolume extends ParamsInd implements Externalizable
{
	private static final long serialVersionUID = 1;
	public int mDuration;
	public Color mBarColor;
	public Color mAvgColor;
	public int mBarWidth;
	/**
	 * Transient, so not serialized; onInit and attachToTab rebuild these indicator objects after
	 * reading or copying.
	 */
	public transient IndicatorSource mSource;
	public transient PartIndicator mVolumeSeries;
	public transient ExponentialMovingAverage mAverageIndicator;
	public boolean mShowAverage;
	public int mScaleHow;
	private static final String[] STRINGS;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			STRINGS[i] = decode(encoded[i]);
	}

	// Strings are stored masked with a rolling five-value XOR key.
	private static String decode(String s)
	{
		// Each char is XORed with one of five masks picked by its position mod 5, so index 7 uses
		// 7 % 5 = 2 and mask 109.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 115;
					break;
				default:
					mask = 64;
					break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		// Interning lets equal decoded strings share one instance.
		return new String(chars).intern();
	}
		
	public ParamsIndVolume()
	{
	}
	
	public ParamsIndVolume(ParamsIndVolume copyFrom)
	{
		super(copyFrom);
	}

	@Override
	public void reset()
	{
		super.reset();
		mDuration = 50;
		mBarColor = Color.WHITE;
		mAvgColor = Color.LIGHT_GRAY;
		mBarWidth = 2;
		mShowAverage = false;
		mSource = null;
		mScaleHow = 2;
	}

	@Override
	public void copyFrom(ParamsInd copyFrom)
	{
		// The cast throws ClassCastException if given any other ParamsInd subclass.
		ParamsIndVolume cf = (ParamsIndVolume)copyFrom;
		super.copyFrom(cf);
		mDuration = cf.mDuration;
		mBarColor = cf.mBarColor;
		mAvgColor = cf.mAvgColor;
		mBarWidth = cf.mBarWidth;
		mShowAverage = cf.mShowAverage;
		mScaleHow = cf.mScaleHow;
		// The source is not carried over, so a copy must be attached to a tab again before use.
		mSource = null;
	}

	@Override
	public ParamsIndVolume copy()
	{
		return new ParamsIndVolume(this);
	}
	
	@Override
	public String getBaseName() { return (STRINGS[2]); }

	@Override
	public void onInit()
	{
		// Both indicators start with a null input; attachToTab sets the real inputs later.
		mVolumeSeries = new PartIndicator(null);
		mVolumeSeries.setParam(STRINGS[9], (Object)null);
		mAverageIndicator = new ExponentialMovingAverage(null);
		mAverageIndicator.setParam(STRINGS[10], (Object)null);
	}
		
	@Override
	public void attachToTab(ParamsChartTab tab)
	{
		mSource = tab.mPIM.indicator;
		mVolumeSeries.setParam(STRINGS[9], mSource);
		mVolumeSeries.setParam(STRINGS[11], 3.0);
		// Keeps the period at least 1, so an mDuration of 0 or -3 gives a period of 1.
		mAverageIndicator.setParam(STRINGS[8], Math.max(mDuration, 1));
		// The average reads the volume series rather than the raw source, which chains source to
		// mVolumeSeries to mAverageIndicator.
		mAverageIndicator.setParam(STRINGS[10], mVolumeSeries);
		mAverageIndicator.setParam(STRINGS[7], 0.0);
	}
	
	@Override
	public void updateWindow(ParamsChartWindow window)
	{
		mIndName = SynevioLocales.getText2(STRINGS[3], STRINGS[2]);
		if (!ParamsInd.sEnabled && mShowAverage)
			mIndName = mIndName + STRINGS[5] + SynevioLocales.getText(STRINGS[6]) + mDuration;
		else
			mIndName = STRINGS[2];
		super.updateWindow(window);
	}
	
	@Override
	public void setChartNum(int n)
	{
		super.setChartNum(n);
	}

	@Override
	public void detachFromTab(ParamsChartTab tab)
	{
		updateWindow(tab.mPCW);
		attachToTab(tab);
		// n starts at -1 and is pre-incremented, giving slots 0, 1 and 2; the assert checks all
		// three were filled.
		int n = -1;
		ChartLine[] lines = new ChartLine[3];
		lines[++n] = new ChartLine(mVolumeSeries, mBarColor, 3);
		lines[++n] = new ChartLine(0.0, mBarColor);
		lines[++n] = new ChartLine(mAverageIndicator, mAvgColor, 1);
		// When the flag is false, k ends at 0, which fills the only slot the later assert expects.
		mSeries = new PlotSettings[1];
		int k = -1;
		if (!ParamsInd.sEnabled)
		{
			assert n + 1 == lines.length;
			mSeries[++k] = new PlotSettings(lines, mVolumeSeries, mScaleHow, mIndName, SynevioLocales.getText(STRINGS[0]), 1.0);
			mSeries[k].locked = false;
			mSeries[k].dataType = ColorScheme.forName(STRINGS[18]);
		}
		assert k + 1 == mSeries.length;
		// updateForTab then overwrites these lines with the current width, labels and count.
		updateForTab(tab);
	}

	@Override
	public void updateForTab(ParamsChartTab tab)
	{
		updateWindow(tab.mPCW);
		attachToTab(tab);
		int n = -1;
		ChartLine line = new ChartLine(mVolumeSeries, mBarColor, 3);
		line.lineWidth = mBarWidth;
		line.label = SynevioLocales.getText2(STRINGS[3], STRINGS[2]);
		// Expects mSeries[0] to exist already, as detachFromTab creates it; slots 0 and 1 are
		// rewritten on every call.
		mSeries[0].points[++n] = line;
		mSeries[0].points[++n] = new ChartLine(0.0, mBarColor);
		mSeries[0].seriesIndex = mScaleHow;
		if (!ParamsInd.sEnabled)
		{
			if (mDuration > 0 && mShowAverage)
			{
				// With mDuration 50 and the average shown, three lines are drawn; with mDuration
				// 0, pointCount is 2 and slot 2 is ignored.
				mSeries[0].pointCount = 3;
				line = new ChartLine(mAverageIndicator, mAvgColor, 1);
				line.lineWidth = 1;
				line.label = SynevioLocales.getText2(STRINGS[3], STRINGS[1]);
				mSeries[0].points[++n] = line;
				mSeries[0].description = SynevioLocales.getText(STRINGS[0]);
				// Returning here keeps the description from being replaced at the end of the
				// method.
				return;
			}
			mSeries[0].pointCount = 2;
		}
		mSeries[0].description = SynevioLocales.getText(STRINGS[4]);
	}
	
	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab tab, ChartContext cc)
	{
		return new VolumeParamsPanel(pcw, tab, this);
	}
	
	@Override
	public void collectEntries(HashMap<String, String> map, Class<?> clazz)
	{
		super.collectEntries(map, clazz);
		// True when clazz is Indicator or one of its supertypes, such as Object.class.
		boolean doPut = clazz.isAssignableFrom(Indicator.class);
		if (!ParamsInd.sEnabled)
		{
			if (doPut)
				map.put(mId + STRINGS[15], SynevioLocales.getText2WithArgs(STRINGS[14], STRINGS[16], new Object[] { getDescription() }));
			doPut = clazz.isAssignableFrom(ExponentialMovingAverage.class);
		}
		if (doPut)
			map.put(mId + STRINGS[13], SynevioLocales.getText2WithArgs(STRINGS[14], STRINGS[12], new Object[] { getDescription() }));
	}

	@Override
	public Indicator findIndicator(String id)
	{
		// Local ids are checked only when the superclass finds no match.
		Indicator ind = super.findIndicator(id);
		if (!ParamsInd.sEnabled && ind == null)
		{
			if (id.equals(mId + STRINGS[13]))
				return mAverageIndicator;
			if (id.equals(mId + STRINGS[15]))
				return mVolumeSeries;
		}
		return ind;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		// Version written after the superclass data; readExternal uses it to decide which fields
		// follow.
		out.writeLong(5);
		out.writeInt(mDuration);
		out.writeObject(mBarColor);
		out.writeObject(mAvgColor);
		out.writeInt(mBarWidth);
		out.writeBoolean(mShowAverage);
		out.writeInt(mScaleHow);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// The flag is read before super.readExternal runs.
		boolean flag = ParamsInd.sEnabled;
		super.readExternal(in);
		long sv = in.readLong();
		if (!flag)
		{
			if (sv > 5)
				throw new IOException(STRINGS[17]);
			// Fields appear by version: 1 adds duration, both colours and width, 3 adds
			// mShowAverage, and 4 adds mScaleHow. For example, sv = 3 reads those five values,
			// then falls through to the last line.
			if (sv >= 1)
			{
				mDuration = in.readInt();
				mBarColor = (Color)in.readObject();
				mAvgColor = (Color)in.readObject();
				mBarWidth = in.readInt();
			}
			if (sv >= 3)
				mShowAverage = in.readBoolean();
			if (sv >= 4)
			{
				mScaleHow = in.readInt();
				return;
			}
		}
		else if (sv >= 5)
			mScaleHow = in.readInt();
		// Every path that doesn't return early ends with mScaleHow set to 2.
		mScaleHow = 2;
	}
}
