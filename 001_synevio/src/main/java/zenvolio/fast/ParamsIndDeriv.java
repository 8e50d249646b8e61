/*
 * Holds settings for a chart series computed by a DerivIndicator over the tab's source indicator:
 * bar count, centering flag, derivative type, colour and line width. onInit creates the indicator,
 * attachToTab passes it the parameters and the tab's source, and detachFromTab builds a single
 * series with two chart-line slots. When sEnabled is false, detachFromTab then calls updateForTab,
 * which fills the derivative line and a zero line and sets a colour scheme spanning the
 * indicator's scale range. Settings are externalized as a version 3 record.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.DerivIndicator;
import zenvolio.indicator.Indicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ParamsIndDeriv extends ParamsInd implements Externalizable
{
	private static final long serialVersionUID = 1L;
	// read/write
	public int mBars;
	public boolean mCenter;
	public Color mDerivColor;
	/**
	 * Index into DerivIndicator.typeNames() in updateWindow, so it must be a valid index for that
	 * array.
	 */
	public int mDerivType;
	public int mLineWidth;
	public transient DerivIndicator mDerivIndicator;
	public transient Indicator mSourceIndicator;
	private static final String[] sStrings = decodeStrings(new String[]{"", "", "", "", "", "", "", "", "", "", "", ""});
	/**
	 * True when assertions are disabled for this class; updateForTab uses it in its explicit
	 * checks.
	 */
	private static final boolean sAssertionsDisabled = !ParamsIndDeriv.class.desiredAssertionStatus();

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
						mask = 85;
						break;
					case 1:
						mask = 112;
						break;
					case 2:
						mask = 66;
						break;
					case 3:
						mask = 46;
						break;
					default:
						mask = 80;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	public ParamsIndDeriv()
	{
		super();
	}

	public ParamsIndDeriv(ParamsIndDeriv pid)
	{
		super(pid);
	}

	@Override
	public void reset()
	{
		super.reset();
		// Defaults: 6 bars, centered, olive colour, type 1, width 1.
		mBars = 6;
		mCenter = true;
		mDerivColor = new Color(127, 127, 0);
		mDerivType = 1;
		mLineWidth = 1;
		mSourceIndicator = null;
	}

	@Override
	public void copyFrom(ParamsInd pi)
	{
		ParamsIndDeriv pid = (ParamsIndDeriv)pi;
		super.copyFrom(pid);
		mBars = pid.mBars;
		mCenter = pid.mCenter;
		mDerivColor = pid.mDerivColor;
		mDerivType = pid.mDerivType;
		mLineWidth = pid.mLineWidth;
		// The DerivIndicator is left as is, and the source is set again by attachToTab.
		mSourceIndicator = null;
	}

	@Override
	public ParamsIndDeriv copy()
	{
		return new ParamsIndDeriv(this);
	}

	@Override
	public String getBaseName()
	{
		return sStrings[0];
	}

	@Override
	public void onInit()
	{
		mDerivIndicator = new DerivIndicator(null);
	}

	@Override
	public void attachToTab(ParamsChartTab pct)
	{
		mSourceIndicator = pct.mPIM.indicator;
		mDerivIndicator.setParam(sStrings[6], mBars);
		if (!ParamsInd.sEnabled)
		{
			// The centering flag is passed as 1.0 or 0.0 only when sEnabled is false.
			mDerivIndicator.setParam(sStrings[3], mCenter ? 1.0 : 0.0);
		}
		// This parameter is always fixed at 0.0.
		mDerivIndicator.setParam(sStrings[2], 0.0);
		mDerivIndicator.setInput(sStrings[5], mSourceIndicator);
		mDerivIndicator.setParam(sStrings[4], mDerivType);
	}

	@Override
	public void updateWindow(ParamsChartWindow pcw)
	{
		// Throws ArrayIndexOutOfBoundsException when mDerivType is outside the typeNames range;
		// when sEnabled is false the centered suffix is added only if mCenter is true.
		mIndName = SynevioLocales.getText2(sStrings[1], sStrings[0]) + "" + mBars + "" +
				(DerivIndicator.typeNames()[mDerivType]) +
				(ParamsInd.sEnabled ? "" : (mCenter ? "" + SynevioLocales.getText2(sStrings[9], sStrings[10]) + "" : "")) + "";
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
		// The name and the source must be current before building the series, because the
		// PlotSettings constructor takes mIndName and mSourceIndicator.
		updateWindow(pct.mPCW);
		attachToTab(pct);
		mSeries = new PlotSettings[1];
		int seriesIndex = -1;
		mSeries[++seriesIndex] = new PlotSettings(new ChartLine[2], mSourceIndicator, 2,
                mIndName, SynevioLocales.getText(sStrings[11]), 1);
		mSeries[seriesIndex].locked = false;
		mSeries[seriesIndex].highlighted = true;
		// With sEnabled set, the chart-line slots are left unfilled here.
		if (!ParamsInd.sEnabled)
		{
			assert(seriesIndex + 1 == mSeries.length);
			updateForTab(pct);
		}
	}

	@Override
	public void updateForTab(ParamsChartTab pct)
	{
		updateWindow(pct.mPCW);
		attachToTab(pct);
		// Requires mSeries built by detachFromTab; the two slots are filled below.
		ChartLine[] cls = mSeries[0].points;
		int pointIndex = -1;
		pointIndex++;
		cls[pointIndex] = new ChartLine(mDerivIndicator, mDerivColor, 1);
		cls[pointIndex].style = 3;
		cls[pointIndex].lineWidth = mLineWidth;
		cls[pointIndex].label = SynevioLocales.getText2(sStrings[1], sStrings[0]);
		pointIndex++;
		// A horizontal reference line at zero.
		cls[pointIndex] = new ChartLine(0.0, Color.blue);
		// The colour scheme is rebuilt on each update from the indicator's current scale minimum
		// and maximum.
		mSeries[0].dataType = ColorScheme.create(mDerivIndicator.getScaleMin(), 0,
				mDerivIndicator.getScaleMax(), 10, 10, false, '.', 0, null);
		// Checks that the two filled points match the series' pointCount.
		if (!(sAssertionsDisabled) && ((!ParamsInd.sEnabled) && ((pointIndex + 1) != mSeries[0].pointCount)))
		{
			throw new AssertionError();
		}
		// With sEnabled set, pointCount must equal 1 when assertions are disabled and 0 when they
		// are enabled.
		if (ParamsInd.sEnabled && ((sAssertionsDisabled ? 1 : 0) != mSeries[0].pointCount))
		{
			throw new AssertionError();
		}
	}

	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab pct, ChartContext context)
	{
		return new DerivativeParamsPanel(pcw, pct, this);
	}

	@Override
	public void collectEntries(HashMap<String, String> entries, Class<?> indClass)
	{
		super.collectEntries(entries, indClass);
		if (!ParamsInd.sEnabled)
		{
			// The indicator is offered only when the requested class is DerivIndicator or one of
			// its supertypes.
			if (indClass.isAssignableFrom(DerivIndicator.class))
			{
				entries.put(mId + sStrings[7], mIndName);
			}
		}
	}

	@Override
	public Indicator findIndicator(String id)
	{
		// A superclass match wins; otherwise the mId-based key registered by collectEntries
		// resolves to mDerivIndicator.
		Indicator ni = super.findIndicator(id);
		if (!ParamsInd.sEnabled)
		{
			if (ni != null)
			{
				return ni;
			}
			if (id.equals(mId + sStrings[7]))
			{
				return mDerivIndicator;
			}
		}
		return ni;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		// Version 3 record; readExternal reads the fields in the same order.
		out.writeLong(3);
		out.writeInt(mBars);
		out.writeBoolean(mCenter);
		out.writeInt(mDerivType);
		out.writeObject(mDerivColor);
		out.writeInt(mLineWidth);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		long ver = in.readLong();
		// When sEnabled is false, records newer than version 3 are rejected.
		if (!ParamsInd.sEnabled && (ver > 3))
		{
			throw new IOException(sStrings[8]);
		}
		// Records below version 3 read no fields, so the current values remain.
		if (ver >= 3)
		{
			mBars = in.readInt();
			mCenter = in.readBoolean();
			mDerivType = in.readInt();
			mDerivColor = (Color) in.readObject();
			mLineWidth = in.readInt();
		}
	}
}
