/*
 * Holds the settings of a pivot-line chart indicator and applies them to a BandSeriesIndicator.
 * onInit creates the indicator, and attachToTab resolves the source series by subject id and
 * pushes end time, time zone, period and style into it. updateForTab then rebuilds one ChartLine
 * per band with its colour, width and label. The same fields are copied by copyFrom and versioned
 * through writeExternal and readExternal. collectEntries and findIndicator expose each band under
 * an id built from mId plus the band index. onInit must run before attachToTab or updateForTab,
 * since both call methods on mIndicator.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;
import java.awt.Font;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;

import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.BandSeriesIndicator;
import zenvolio.indicator.Indicator;

public class ParamsIndPivot extends ParamsInd implements Externalizable
{
	private static final long serialVersionUID = 1L;
	
	// version written by writeExternal
	private static final long kSerialHeader = 3;
	
	public double mEndTime;
	public String mEndTimeTzId;
	public double mEveryTime;
	public int mPivotStyle;
	public Color mLineColorSx;
	public Color mLineColorRx;
	public Color mLineColorPivot;
	public int mLineWidth;
	/**
	 * Not written by writeExternal; it is resolved from mSubjectId in attachToTab and set to null
	 * by reset and copyFrom.
	 */
	public transient Indicator mSeries2;
	public String mSubjectId;
	/**
	 * Not written by writeExternal; after reset or copyFrom it is null until onInit creates a new
	 * one.
	 */
	public transient BandSeriesIndicator mIndicator;
	public boolean mDrawLabels;
	public boolean mIncludeInScaling;
	
	public ParamsIndPivot()
	{
	}
	
	public ParamsIndPivot(ParamsIndPivot aOrig)
	{
		super(aOrig);
	}
	
	@Override
	public void reset()
	{
		super.reset();
		mEndTime = 13.25;
		mEndTimeTzId = strings[14];
		mEveryTime = 24;
		// Style 4 is the same value ParamsIndPivotFloor.reset sets.
		mPivotStyle = 4;
		mSeries2 = null;
		mLineColorSx = ChartColors.kDefaultSupport;
		mLineColorRx = ChartColors.kDefaultResistance;
		mLineColorPivot = ChartColors.kDefaultPivot;
		mLineWidth = 1;
		mSubjectId = strings[13];
		mIndicator = null;
		mDrawLabels = true;
		mIncludeInScaling = false;
	}
	
	@Override
	public void copyFrom(ParamsInd aOther)
	{
		// The cast runs before super.copyFrom, so passing a different ParamsInd type throws
		// ClassCastException before any field changes.
		ParamsIndPivot vParams = (ParamsIndPivot)aOther;
		super.copyFrom(aOther);
		mEndTime = vParams.mEndTime;
		mEndTimeTzId = vParams.mEndTimeTzId;
		mEveryTime = vParams.mEveryTime;
		mPivotStyle = vParams.mPivotStyle;
		// Links to live indicators are not shared with the source; this copy gets its own through
		// onInit and attachToTab.
		mSeries2 = null;
		mLineColorSx = vParams.mLineColorSx;
		mLineColorRx = vParams.mLineColorRx;
		mLineColorPivot = vParams.mLineColorPivot;
		mLineWidth = vParams.mLineWidth;
		mSubjectId = vParams.mSubjectId;
		mIndicator = null;
		mDrawLabels = vParams.mDrawLabels;
		mIncludeInScaling = vParams.mIncludeInScaling;
	}
	
	@Override
	public ParamsIndPivot copy()
	{
		return new ParamsIndPivot(this);
	}
	
	@Override
	public String getBaseName()
	{
		return strings[0];
	}
	
	@Override
	public void onInit()
	{
		mIndicator = new BandSeriesIndicator(null);
	}
	
	@Override
	public void attachToTab(ParamsChartTab aTab)
	{
		ParamsChartWindow vPCW = aTab.mPCW;
		// Looks up the series named by the stored subject id; a null result triggers the fallback
		// chain below.
		mSeries2 = resolveIndicator(vPCW, aTab, mSubjectId);
		if (!sEnabled)
		{
			if (mSeries2 != null)
			{
				mIndicator.setParam(strings[12], mSeries2);
			}
			else
			{
				// fall back to the tab's primary subject, then to its main series
				mSubjectId = aTab.getPrimaryName();
				mSeries2 = resolveIndicator(vPCW, aTab, mSubjectId);
				if (mSeries2 == null)
				{
					// As a last resort the tab's main indicator is used, so a source is still set
					// when neither id resolves.
					mSeries2 = aTab.mPIM.indicator;
				}
				mIndicator.setParam(strings[12], mSeries2);
			}
		}
		// These four parameters are pushed on every attach whichever branch ran above, so
		// re-attaching after a settings change refreshes the indicator.
		mIndicator.setParam(strings[9], mEndTime);
		mIndicator.setParam(strings[11], mEndTimeTzId);
		mIndicator.setParam(strings[8], mEveryTime);
		mIndicator.setParam(strings[10], mPivotStyle);
	}
	
	@Override
	public void updateWindow(ParamsChartWindow aTab)
	{
		// Doubles are appended with no separator, so the defaults 13.25 and 24 add "13.2524.0"
		// after the style name.
		mIndName =
			"" + SynevioLocales.getText2(strings[1], strings[0]) +
			"" + BandSeriesIndicator.nameForFactor(mPivotStyle) +
			"" + mEndTime +
			"" + mEveryTime +
			"";
		super.updateWindow(aTab);
	}
	
	/**
	 * Subclasses call this instead of updateWindow: the caller's suffix takes the place of the
	 * style name, and the same super.updateWindow refresh follows.
	 */
	public void updateNameWithSuffix(String aNameSuffix, ParamsChartWindow aTab)
	{
		mIndName =
			"" + SynevioLocales.getText2(strings[1], strings[0]) +
			strings[5] + aNameSuffix +
			strings[6] + mEndTime +
			"" + mEveryTime +
			"";
		super.updateWindow(aTab);
	}
	
	@Override
	public void setChartNum(int aChartNum)
	{
		super.setChartNum(aChartNum);
	}
	
	@Override
	public void detachFromTab(ParamsChartTab aTab)
	{
		updateWindow(aTab.mPCW);
		attachToTab(aTab);
		// Clearing mSeries comes before updateForTab, which runs updateWindow and attachToTab
		// again and then rebuilds mLabels.
		mSeries = new PlotSettings[0];
		updateForTab(aTab);
	}
	
	@Override
	public void updateForTab(ParamsChartTab aTab)
	{
		updateWindow(aTab.mPCW);
		attachToTab(aTab);
		// Band count for the current style; one ChartLine is built per band, and line i reads band
		// i of mIndicator because i and vChildIndex advance together.
		final int vNumLevels = BandSeriesIndicator.maxChildrenFor(mPivotStyle);
		final String[] vLabels = BandSeriesIndicator.getLabels(mPivotStyle);
		mLabels = new ChartLine[vNumLevels];
		int vChildIndex = 0;
		for (int i = 0; i < vNumLevels || (sEnabled && i == 0); i++, vChildIndex++)
		{
			final String vLabel = vLabels[i];
			
			// the label prefix decides between pivot, resistance and support colour
			Color vColor;
			if (!sEnabled && vLabel.startsWith(""))
			{
				vColor = mLineColorPivot;
			}
			else if (!sEnabled && vLabel.startsWith(""))
			{
				vColor = mLineColorRx;
			}
			else
			{
				vColor = mLineColorSx;
			}
			
			mLabels[vChildIndex] = new ChartLine(mIndicator.getBand(i), vColor, 1);
			mLabels[vChildIndex].lineWidth = mLineWidth;
			mLabels[vChildIndex].offset = 0;
			mLabels[vChildIndex].subjectId = mSubjectId;
			mLabels[vChildIndex].label = vLabel;
			if (!sEnabled)
			{
				mLabels[vChildIndex].includeInScaling = mIncludeInScaling;
			}
			
			// A label is kept only when it is non-empty and mDrawLabels is set; otherwise it is
			// null, overriding the assignment above.
			if (!sEnabled && vLabel.length() > 0)
			{
				if (mDrawLabels)
				{
					mLabels[vChildIndex].label = vLabel;
				}
				else
				{
					mLabels[vChildIndex].label = null;
				}
			}
			else
			{
				mLabels[vChildIndex].label = null;
			}
		}
	}
	
	@Override
	public ParamsInputPanel createInputPanel(final ParamsChartWindow aTab, ParamsChartTab aContext, ChartContext aChartContext)
	{
		return new PivotLineSettingsPanel(aTab, aContext, this);
	}
	
	@Override
	public boolean startsWithId(String aId, Collection<String> aDpwnloads)
	{
		// When the base match succeeds, mSubjectId is added to the collection so the source
		// subject is listed along with this indicator.
		boolean rc = super.startsWithId(aId, aDpwnloads);
		if (!sEnabled)
		{
			if (rc)
			{
				aDpwnloads.add(mSubjectId);
				return true;
			}
			rc = false;
		}
		return rc;
	}
	
	@Override
	public void collectMap(HashMap<String, String> aResult)
	{
		// Remaps the subject id through aResult when it has an entry; ids with no entry are left
		// as they are, and super is not called.
		String id = aResult.get(mSubjectId);
		if (id != null)
		{
			mSubjectId = id;
		}
	}
	
	@Override
	public void collectIndicators(List<Indicator> aResult)
	{
		aResult.add(mIndicator);
	}
	
	@Override
	public void collectEntries(HashMap<String, String> aResult, Class<?> aType)
	{
		super.collectEntries(aResult, aType);
		// One localized entry is added per band, and only when aType accepts Indicator; the key is
		// mId, a fixed separator and the band index, the same scheme findIndicator matches.
		final String[] vLabels = BandSeriesIndicator.getLabels(mPivotStyle);
		final int vNumLevels = BandSeriesIndicator.maxChildrenFor(mPivotStyle);
		for (int ii = 0; sEnabled || ii < vNumLevels; ii++)
		{
			if (aType.isAssignableFrom(Indicator.class))
			{
				String vLabel = vLabels[ii];
				if (!sEnabled && vLabel != null)
				{
					aResult.put(mId + strings[2] + ii, SynevioLocales.getText2WithArgs(strings[4], strings[3], new Object[] { vLabel }));
				}
			}
		}
	}
	
	@Override
	public Indicator findIndicator(String aId)
	{
		// Band ids are tried only when the base lookup finds nothing; for example, an id ending in
		// index 2 returns mIndicator.getBand(2).
		Indicator rc = super.findIndicator(aId);
		if (!sEnabled && rc == null)
		{
			final int vNumLevels = BandSeriesIndicator.maxChildrenFor(mPivotStyle);
			for (int ii = 0; ii < vNumLevels; ii++)
			{
				String id = mId + strings[2] + ii;
				if (aId.equals(id))
				{
					rc = mIndicator.getBand(ii);
					break;
				}
			}
		}
		return rc;
	}
	
	@Override
	public void writeExternal(ObjectOutput aOut) throws IOException
	{
		// The write order must match readExternal: header, then the version-1 fields with
		// resistance colour before support, then mEndTimeTzId (version 2) and mIncludeInScaling
		// (version 3); writeUTF throws NullPointerException if either string field is null.
		super.writeExternal(aOut);
		aOut.writeLong(ParamsIndPivot.kSerialHeader);
		aOut.writeDouble(mEndTime);
		aOut.writeDouble(mEveryTime);
		aOut.writeInt(mPivotStyle);
		aOut.writeObject(mLineColorRx);
		aOut.writeObject(mLineColorSx);
		aOut.writeObject(mLineColorPivot);
		aOut.writeInt(mLineWidth);
		aOut.writeUTF(mSubjectId);
		aOut.writeBoolean(mDrawLabels);
		aOut.writeUTF(mEndTimeTzId);
		aOut.writeBoolean(mIncludeInScaling);
	}

	@Override
	public void readExternal(ObjectInput aIn) throws IOException, ClassNotFoundException
	{
		super.readExternal(aIn);
		long vCode = aIn.readLong();
		
		// newer versions than this class knows are rejected; older ones read only their fields
		if (!sEnabled && vCode > ParamsIndPivot.kSerialHeader)
		{
			throw new IOException(strings[7]);
		}
		
		// Fields missing from older streams keep their current values; for example, a version-1
		// stream leaves mEndTimeTzId and mIncludeInScaling untouched.
		if (!sEnabled && vCode >= 1)
		{
			mEndTime = aIn.readDouble();
			mEveryTime = aIn.readDouble();
			mPivotStyle = aIn.readInt();
			mLineColorRx = (Color)aIn.readObject();
			mLineColorSx = (Color)aIn.readObject();
			mLineColorPivot = (Color)aIn.readObject();
			mLineWidth = aIn.readInt();
			mSubjectId = aIn.readUTF();
			mDrawLabels = aIn.readBoolean();
		}
		
		if (!sEnabled && vCode >= 2)
		{
			mEndTimeTzId = aIn.readUTF();
		}
		
		if (vCode >= ParamsIndPivot.kSerialHeader)
		{
			mIncludeInScaling = aIn.readBoolean();
		}
	}

	/**
	 * Text table read by position throughout this class, including reset, attachToTab, the name
	 * builders and collectEntries.
	 */
	private static final String[] strings;
	static
	{
		String[] values = new String[15];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = decode("");
		}
		strings = values;
	}
	
	// reverses the XOR on the string table, the key repeating every five characters
	private static String decode(String aText)
	{
		char[] data = aText.toCharArray();
		for (int j = 0; j < data.length; j++)
		{
			int shift;
			switch (j % 5)
			{
				case 0:
					shift = 54;
					break;
				case 1:
					shift = 87;
					break;
				case 2:
					shift = 65;
					break;
				case 3:
					shift = 88;
					break;
				default:
					shift = 22;
					break;
			}
			data[j] = ((char)(data[j] ^ shift));
		}
		return new String(data).intern();
	}
}
