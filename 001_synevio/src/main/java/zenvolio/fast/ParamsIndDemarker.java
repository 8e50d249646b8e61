/*
 * Holds the settings of one chart indicator whose line is a RelativeStrengthIndicator computed
 * over the tab's source indicator, optionally through a PartIndicator that selects one bar part,
 * and plots it on a fixed 0 to 100 scale between two trigger levels. Calls must come in order:
 * onInit creates both indicator objects, attachToTab wires them to the tab's source, detachFromTab
 * builds the single series, and updateForTab then fills its three chart lines. Only the period,
 * colour, width, trigger levels and bar part are copied and externalized; the indicator references
 * are transient and are set again by onInit and attachToTab.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.PartIndicator;
import zenvolio.indicator.RelativeStrengthIndicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ParamsIndDemarker extends ParamsInd implements Externalizable
{
	private static final long serialVersionUID = 1L;
	private static final String[] sStrings = decodeStrings(new String[]{"", "", "", "", "", "", "", "", "", "", ""});

	/**
	 * Period passed to the line indicator; attachToTab clamps it to at least 1, so 0 or a negative
	 * value acts as 1.
	 */
	public int mPeriod;
	public Color mLineColor;
	public int mLineWidth;
	public transient Indicator mSourceIndicator;
	public transient PartIndicator mBarPartIndicator;
	/**
	 * -1 means no bar part is selected; any other value inserts the PartIndicator between the
	 * source and the line indicator when the source is an IndicatorSource.
	 */
	public int mBarChartPart;
	public transient RelativeStrengthIndicator mLineIndicator;
	/**
	 * The trigger levels become two horizontal lines and the inner stops of the series' value
	 * arrays; reset sets them to 70 and 30.
	 */
	public double mTopTrigger;
	public double mBottomTrigger;

	// strings are stored XOR-encoded and decoded once when the class is loaded
	private static String[] decodeStrings(String[] encoded)
	{
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int mask;
				switch (j % 5)
				{
					case 0:
						mask = 80;
						break;
					case 1:
						mask = 70;
						break;
					case 2:
						mask = 5;
						break;
					case 3:
						mask = 107;
						break;
					default:
						mask = 37;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	public ParamsIndDemarker()
	{
		super();
	}

	public ParamsIndDemarker(ParamsIndDemarker pid)
	{
		super(pid);
	}

	@Override
	public void reset()
	{
		super.reset();
		mPeriod = 9;
		mLineColor = Color.RED;
		mLineWidth = 1;

		mBarChartPart = -1;
		mTopTrigger = 70.0;
		mBottomTrigger = 30.0;
		mSourceIndicator = null;
		mBarPartIndicator = null;
	}

	@Override
	public void copyFrom(ParamsInd pi)
	{
		// Throws ClassCastException if given another ParamsInd subclass.
		ParamsIndDemarker pid = (ParamsIndDemarker) pi;
		super.copyFrom(pid);
		mPeriod = pid.mPeriod;
		mLineColor = pid.mLineColor;
		mLineWidth = pid.mLineWidth;
		mBarChartPart = pid.mBarChartPart;
		mTopTrigger = pid.mTopTrigger;
		mBottomTrigger = pid.mBottomTrigger;
		// Indicator wiring is not copied, so the copy needs onInit and attachToTab before use;
		// attachToTab calls release on mBarPartIndicator.
		mSourceIndicator = null;
		mBarPartIndicator = null;
	}

	@Override
	public ParamsIndDemarker copy()
	{
		return new ParamsIndDemarker(this);
	}

	@Override
	public String getBaseName()
	{
		return sStrings[3];
	}

	@Override
	public void collectIndicators(List<Indicator> list)
	{
		super.collectIndicators(list);
	}

	@Override
	public void onInit()
	{
		mLineIndicator = new RelativeStrengthIndicator(null);
		mBarPartIndicator = new PartIndicator(null);
	}

	@Override
	public void attachToTab(ParamsChartTab pct)
	{
		mSourceIndicator = pct.mPIM.indicator;
		mLineIndicator.setInput(sStrings[7], mSourceIndicator);
		// Example: mPeriod 0 gives Math.max(0, 1) = 1.
		mLineIndicator.setParam(sStrings[6], Math.max(mPeriod, 1));
		if (ParamsInd.sEnabled)
		{
			mBarPartIndicator.release();
		}
		// Insert the part stage only when a bar part is chosen and the source is an
		// IndicatorSource, or when sEnabled is set.
		if (ParamsInd.sEnabled || (mBarChartPart != -1 && (mSourceIndicator instanceof IndicatorSource)))
		{

			// The chain becomes source, then the part indicator, then the line indicator, so the
			// line reads only the selected bar part.
			mBarPartIndicator.setInput(sStrings[5], mSourceIndicator);
			mBarPartIndicator.setParam(sStrings[4], mBarChartPart);
			mLineIndicator.setInput(sStrings[7], mBarPartIndicator);
		} else
		{
			// Without a part stage the line reads the source directly, and the unused part
			// indicator is released.
			mLineIndicator.setInput(sStrings[7], mSourceIndicator);
			mBarPartIndicator.release();
		}

	}

	@Override
	public void updateWindow(ParamsChartWindow pcw)
	{
		// When sEnabled is false, the period and, if a bar part is set, its description are
		// appended to the localized base name.
		mIndName = SynevioLocales.getText2(sStrings[1], sStrings[3]) + (ParamsInd.sEnabled ? "" : ("" + mPeriod + ((mBarChartPart != -1) ? ("" + describeChartType(mBarChartPart)) : ""))) + "";
		super.updateWindow(pcw);
	}

	@Override
	public void setChartNum(int chartNum)
	{
		super.setChartNum(chartNum);

	}

	@Override
	public void detachFromTab(ParamsChartTab pct)
	{
		// Three chart-line slots: two trigger lines and the indicator line, all filled by
		// updateForTab.
		mSeries = new PlotSettings[]{new PlotSettings(new ChartLine[3], mLineIndicator, 3, mIndName, sStrings[10], 1)};
		mSeries[0].description = SynevioLocales.getText(sStrings[8]);
		mSeries[0].locked = false;
		mSeries[0].seriesIndex = 3;
		mSeries[0].minValue = 0;
		mSeries[0].maxValue = 100;
		// With the default triggers the stops are 0, 30, 50, 70, 100.
		mSeries[0].zValues = new double[]{0, mBottomTrigger, 50, mTopTrigger, 100};
		mSeries[0].yValues = new double[]{0, mBottomTrigger, 50, mTopTrigger, 100};
		mSeries[0].dataType = ColorScheme.forName(sStrings[9]);
		// Must run after mSeries is assigned, because updateForTab writes into mSeries[0].points.
		updateForTab(pct);
	}

	@Override
	public void updateForTab(ParamsChartTab pct)
	{
		updateWindow(pct.mPCW);
		attachToTab(pct);
		// Assumes detachFromTab has already built mSeries; the array has exactly the three slots
		// filled below.
		ChartLine[] cls = mSeries[0].points;
		int pointIndex = -1;
		pointIndex++;
		cls[pointIndex] = new ChartLine(mTopTrigger, Color.BLUE);
		cls[pointIndex].style = 0;
		cls[pointIndex].lineWidth = 1;
		cls[pointIndex].style = 5;
		pointIndex++;
		cls[pointIndex] = new ChartLine(mBottomTrigger, Color.BLUE);
		cls[pointIndex].style = 0;
		cls[pointIndex].lineWidth = 1;
		cls[pointIndex].style = 5;

		pointIndex++;
		// The indicator line itself, drawn in the user's colour and width.
		cls[pointIndex] = new ChartLine(mLineIndicator, mLineColor, 1);
		cls[pointIndex].style = 0;
		cls[pointIndex].lineWidth = mLineWidth;
		cls[pointIndex].label = SynevioLocales.getText2(sStrings[1], sStrings[2]);
		// The stops are rebuilt so trigger changes made since detachFromTab take effect.
		mSeries[0].zValues = new double[]{0, mBottomTrigger, 50, mTopTrigger, 100};
		mSeries[0].yValues = new double[]{0, mBottomTrigger, 50, mTopTrigger, 100};
	}

	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab pct, ChartContext context)
	{
		return new DemarkerPainter(pcw, pct, this);
	}

	@Override
	public boolean startsWithId(String id, Collection<String> idVector)
	{
		boolean exists = super.startsWithId(id, idVector);
		if (ParamsInd.sEnabled)
		{
			if (exists) return true;
		}
		return exists;
	}

	@Override
	public void collectEntries(HashMap<String, String> entries, Class<?> indClass)
	{
		super.collectEntries(entries, indClass);
		if (!ParamsInd.sEnabled)
		{
			// The line indicator is offered only when the requested class is
			// RelativeStrengthIndicator or one of its supertypes.
			if (indClass.isAssignableFrom(RelativeStrengthIndicator.class))
			{
				entries.put(mId + sStrings[0], mIndName);
			}
		}
	}

	@Override
	public Indicator findIndicator(String id)
	{
		// A superclass match wins; otherwise the same mId-based key that collectEntries registers
		// resolves to mLineIndicator.
		Indicator ni = super.findIndicator(id);
		if (!ParamsInd.sEnabled)
		{
			if (ni != null)
			{
				return ni;
			}
			if (id.equals(mId + sStrings[0]))
			{
				return mLineIndicator;
			}
		}
		return ni;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		// Version 3 record; readExternal must read the fields below in this order.
		out.writeLong(3);
		out.writeInt(mPeriod);
		out.writeObject(mLineColor);
		out.writeInt(mLineWidth);
		out.writeDouble(mTopTrigger);
		out.writeDouble(mBottomTrigger);
		out.writeInt(mBarChartPart);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);

		long ver = in.readLong();
		// Versions 1 and up carry the five core fields, read in the order writeExternal writes
		// them.
		if (!ParamsInd.sEnabled && (ver >= 1))
		{
			mPeriod = in.readInt();
			mLineColor = (Color) in.readObject();
			mLineWidth = in.readInt();
			mTopTrigger = in.readDouble();
			mBottomTrigger = in.readDouble();
		}
		// the bar chart part is stored from version 3 on
		if (!ParamsInd.sEnabled && (ver >= 3))
		{
			mBarChartPart = in.readInt();
		} else
		{
			// With sEnabled set the stored int is consumed so the stream stays aligned, and the
			// assignment below then sets -1.
			if (ParamsInd.sEnabled && (ver >= 1))
			{
				mBarChartPart = in.readInt();
			}
			// On this branch the bar part always ends as -1, for example for a version 1 or 2
			// record.
			mBarChartPart = -1;
		}
	}
}
