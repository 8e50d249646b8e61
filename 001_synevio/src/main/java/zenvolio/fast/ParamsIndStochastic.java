package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.ExponentialMovingAverage;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.PartIndicator;
import zenvolio.indicator.StochasticIndicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Holds the user settings for a stochastic chart study: the scalar fields are serialized, while
 * the transient indicator objects are created in onInit and wired to the tab's price input in
 * attachToTab.
 */
public class ParamsIndStochastic extends ParamsInd implements Externalizable 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Period handed to the indicator under the s[26] key in attachToTab; reset makes it 14 and the
	 * window name shows it.
	 */
	public int mKPeriod;
	public int mDPeriod;
	/**
	 * Compared with exactly 1 in updateWindow to choose one of two name fragments; any other value
	 * takes the second.
	 */
	public double mSmoothHow;
	/**
	 * Passed only to the smoother, not to the stochastic indicator; reset makes it -1.
	 */
	public int mSmoothWhat;
	public Color mFastLineColor;
	public Color mSlowLineColor;
	public int mLineWidth;

	/**
	 * Transient, so it is never written; copyFrom and reset clear it, and attachToTab fetches it
	 * again from the tab.
	 */
	public transient Indicator input;
	public transient StochasticIndicator indicator;
	public transient PartIndicator smoother;
	
	// 1 means fast, anything else slow.
	public double mIsFast;

	public ParamsIndStochastic()
	{
		super();
	}

	public ParamsIndStochastic(ParamsIndStochastic p)
	{
		super(p);
	}

	@Override
	/* virtual override */ public void reset()
	{
		super.reset();
		mKPeriod = 14;
		mDPeriod = 3;
		mSmoothHow = 1;
		mIsFast = 0.0;
		mSmoothWhat = -1;
		mFastLineColor = ChartColors.fastLine;
		mSlowLineColor = ChartColors.slowLine;
		mLineWidth = 1;
		input = null;
	}

	@Override
	/* virtual override */ public void copyFrom(ParamsInd phere)
	{
		ParamsIndStochastic p = (ParamsIndStochastic)phere;
		super.copyFrom(p);
		mKPeriod = p.mKPeriod;
		mDPeriod = p.mDPeriod;
		mSmoothHow = p.mSmoothHow;
		mIsFast = p.mIsFast;
		mSmoothWhat = p.mSmoothWhat;
		mFastLineColor = p.mFastLineColor;
		mSlowLineColor = p.mSlowLineColor;
		mLineWidth = p.mLineWidth;
		input = null;
	}

	@Override
	/* virtual override */ public ParamsIndStochastic copy()
	{
		return new ParamsIndStochastic(this);
	}

	@Override
	/* virtual override */ public String getBaseName()
	{
		return s[8];
	}

	@Override
	/* virtual override */ public void onInit()
	{
		indicator = new StochasticIndicator(null);
		smoother = new PartIndicator(null);
	}

	@Override
	/* virtual override */ public void attachToTab(ParamsChartTab cf)
	{		
		input = cf.mPIM.indicator;
		indicator.setParam(s[22],
			input);
		indicator.setParam(s[26],
			mKPeriod);
		indicator.setParam(s[24],
			mDPeriod);
		indicator.setParam(s[21],
			mIsFast);
		indicator.setParam(s[25],
			mSmoothHow);
		smoother.setParam(s[23],
			input);
		smoother.setParam(s[20],
			mSmoothWhat);
	}
	
	@Override
	/* virtual override */ public void updateWindow(ParamsChartWindow cw)
	{
		String fs = SynevioLocales.getText2(s[14],
			(mIsFast == 1 ? s[17] : s[16]));
		String fn = SynevioLocales.getText2(s[15],
			(mSmoothHow == 1 ? s[13] : s[18]));
		mIndName = fs + s[12] + mKPeriod + ""
			+ mDPeriod + "" + fn + "";
		// Part of the description is changed depending on the parameters.
		super.updateWindow(cw);
	}
	
	@Override
	/* virtual override */ public void setChartNum(int cn)
	{
		super.setChartNum(cn);
	}

	@Override
	/* virtual override */ public void detachFromTab(ParamsChartTab cf)
	{
		updateWindow(cf.mPCW);
		attachToTab(cf);
		boolean bEnabled = sEnabled;
		int i = -1;
		ChartLine lines[] = new ChartLine[5];
		lines[++i] = new ChartLine(80.0, ChartColors.levelLine);
		lines[i].offset = 0;
		lines[i].lineWidth = 1;
		lines[i].style = 5;
		lines[++i] = new ChartLine(20.0, ChartColors.levelLine);
		lines[i].offset = 0;
		lines[i].lineWidth = 1;
		lines[i].style = 5;
		lines[++i] = new ChartLine(50.0, ChartColors.levelLine);
		lines[i].offset = 0;
		lines[i].lineWidth = 1;
		lines[i].style = 5;
		lines[++i] = new ChartLine(indicator.fastOutput, 
			mFastLineColor, 1);
		lines[i].offset = 0;
		lines[i].lineWidth = mLineWidth;
		lines[++i] = new ChartLine(indicator.slowOutput, 
			mSlowLineColor, 1);
		lines[i].offset = 0;
		lines[i].lineWidth = mLineWidth;
		// The series is built only when sEnabled is false; one panel spans -10 to 110 so the 0 to
		// 100 scale keeps a margin at both edges.
		if (!bEnabled)
		{
			assert(i + 1 == lines.length);
			mSeries = new PlotSettings[1];
			i = -1;
			mSeries[++i] = new PlotSettings(lines, indicator, 
				3, 
				mIndName, s[11],
				1.0);
			mSeries[i].description = SynevioLocales.getText(s[9]);
			mSeries[i].locked = false;
			mSeries[i].seriesIndex = 3;
			mSeries[i].minValue = -10;
			mSeries[i].maxValue = 110;
			mSeries[i].dataType = ColorScheme.forName(s[10]);
			mSeries[0].yValues = new double[] { 20, 50, 80 };
			mSeries[0].zValues = new double[] { 0, 20, 50, 80, 100 };
			// Called last because it overwrites entries 3 and 4 with lines that also carry the
			// number format and labels.
			updateForTab(cf);
		}
	}
	
	@Override
	/* virtual override */ public void updateForTab(ParamsChartTab cf)
	{
		updateWindow(cf.mPCW);
		attachToTab(cf);
		ChartLine lines[] = mSeries[0].points;
		int i = 2; // skip the horizontal lines
		lines[++i] = new ChartLine(indicator.fastOutput, 
			mFastLineColor, 1);
		lines[i].offset = 0;
		lines[i].lineWidth = mLineWidth;
		lines[i].format = ColorScheme.create(decimalValue, 1, 1, 10, 10, true, '.', 0, null);
		lines[i].label = SynevioLocales.getText2(s[7],
			s[6]);
		lines[++i] = new ChartLine(indicator.slowOutput, 
			mSlowLineColor, 1);
		lines[i].offset = 0;
		lines[i].lineWidth = mLineWidth;
		lines[i].format = ColorScheme.create(decimalValue, 1, 1, 10, 10, true, '.', 0, null);
		lines[i].label = SynevioLocales.getText2(s[7],
			s[5]);
	}

	@Override
	/* override */ public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab button, ChartContext chartContext)
	{
		return new StochasticSettingsPanel(pcw, button, this);
	}
	
	@Override
	/* virtual override */ public void collectEntries(HashMap<String, String> entries, Class<?> baseClass)
	{
		super.collectEntries(entries, baseClass);
		if (!sEnabled && baseClass.isAssignableFrom(ExponentialMovingAverage.class))
		{
			entries.put(mId + s[0],
				SynevioLocales.getText2WithArgs(s[3],
					s[2], new Object[] { getDescription() }));
			entries.put(mId + s[4],
				SynevioLocales.getText2WithArgs(s[3],
					s[1], new Object[] { getDescription() }));
		}
	}
	
	@Override
	/* virtual override */ public Indicator findIndicator(String indName)
	{
		boolean bEnabled = sEnabled;
		Indicator ib = super.findIndicator(indName);
		if (ib != null || bEnabled)
			return ib;
		boolean b1 = (indName.equals(mId + s[0]));
		if (bEnabled);
		else
			if (b1) return indicator.fastOutput;
		b1 = (indName.equals(mId + s[4]));
		if (b1) return indicator.slowOutput;
		return null;
	}
	
	@Override
	/* virtual override */ public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeLong(3);
		out.writeInt(mKPeriod);
		out.writeInt(mDPeriod);
		out.writeDouble(mSmoothHow);
		out.writeInt(mSmoothWhat);
		out.writeObject(mFastLineColor);
		out.writeObject(mSlowLineColor);
		out.writeInt(mLineWidth);
		out.writeDouble(mIsFast);
	}
	
	@Override
	/* virtual override */ public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		boolean bEnabled = sEnabled;
		super.readExternal(in);
		long lVersion = in.readLong();
		if (!bEnabled && lVersion > 3L)
			throw new IOException(s[19]);
		if (!bEnabled)
		if (lVersion >= 1L)
		{
			mKPeriod = in.readInt();
			mDPeriod = in.readInt();
			mSmoothHow = in.readDouble();
			mSmoothWhat = in.readInt();
			mFastLineColor = (Color)in.readObject();
			mSlowLineColor = (Color)in.readObject();
			mLineWidth = in.readInt();
		}
		if (lVersion >= 3L)
		{
			mIsFast = in.readDouble();
		}
	}

	/**
	 * Lookup table of 28 strings filled once by the static block below and read by index
	 * throughout the class.
	 */
	private static final String[] s;
	static
	{
		String[] arr = new String[28];
		s = arr;
		int si = 0;
		String cs = "";
		int csi = -1;
		// Each pass transforms the pending text, stores it at arr[si], then sets the next slot and
		// text; the first pass starts at csi -1, so the default branch fills slot 0, case k fills
		// slot k plus 1, and case 26 fills slot 27 and ends the loop.
		while (true)
		{
			int lcsi = csi;
			char[] a = cs.toCharArray();
			// XOR every character with a five-value key
			int i = 0;
			while (i < a.length)
			{
				int xi = 0;
				switch (i % 5)
				{
				case 0: xi = 12; break;
				case 1: xi = 88; break;
				case 2: xi = 4; break;
				case 3: xi = 58; break;
				default: xi = 89; break;
				}
				a[i] = (char)(a[i] ^ xi);
				i++;
			}
			String ss = (new String(a)).intern();
			switch (lcsi)
			{
			case 0: arr[si] = ss; si = 2; cs = ""; csi = 1; continue;
			case 1: arr[si] = ss; si = 3; cs = ""; csi = 2; continue;
			case 2: arr[si] = ss; si = 4; cs = ""; csi = 3; continue;
			case 3: arr[si] = ss; si = 5; cs = ""; csi = 4; continue;
			case 4: arr[si] = ss; si = 6; cs = ""; csi = 5; continue;
			case 5: arr[si] = ss; si = 7; cs = ""; csi = 6; continue;
			case 6: arr[si] = ss; si = 8; cs = ""; csi = 7; continue;
			case 7: arr[si] = ss; si = 9; cs = ""; csi = 8; continue;
			case 8: arr[si] = ss; si = 10; cs = "HhF"; csi = 9; continue;
			case 9: arr[si] = ss; si = 11; cs = ""; csi = 10; continue;
			case 10: arr[si] = ss; si = 12; cs = ""; csi = 11; continue;
			case 11: arr[si] = ss; si = 13; cs = ""; csi = 12; continue;
			case 12: arr[si] = ss; si = 14; cs = ""; csi = 13; continue;
			case 13: arr[si] = ss; si = 15; cs = ""; csi = 14; continue;
			case 14: arr[si] = ss; si = 16; cs = ""; csi = 15; continue;
			case 15: arr[si] = ss; si = 17; cs = ""; csi = 16; continue;
			case 16: arr[si] = ss; si = 18; cs = ""; csi = 17; continue;
			case 17: arr[si] = ss; si = 19; cs = ""; csi = 18; continue;
			case 18: arr[si] = ss; si = 20; cs = ""; csi = 19; continue;
			case 19: arr[si] = ss; si = 21; cs = ""; csi = 20; continue;
			case 20: arr[si] = ss; si = 22; cs = ""; csi = 21; continue;
			case 21: arr[si] = ss; si = 23; cs = ""; csi = 22; continue;
			case 22: arr[si] = ss; si = 24; cs = ""; csi = 23; continue;
			case 23: arr[si] = ss; si = 25; cs = ""; csi = 24; continue;
			case 24: arr[si] = ss; si = 26; cs = ""; csi = 25; continue;
			case 25: arr[si] = ss; si = 27; cs = ""; csi = 26; continue;
			case 26: arr[si] = ss; break;
			default: arr[si] = ss; si = 1; cs = ""; csi = 0; continue;
			}
			break;
		}
	}
	/**
	 * Declared after the static block, so s is fully built when this initializer runs; Java runs
	 * static initializers in source order.
	 */
	private static final BigDecimal decimalValue = new BigDecimal(s[27]);
}
