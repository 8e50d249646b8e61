/*
 * Holds the settings for a chart indicator that follows one subject series with a fast and a slow
 * trend, feeds both into a band indicator with upper and lower bands, and can plot the position
 * inside the band in its own pane. onInit creates the three indicator objects, attachToTab
 * resolves the subject series by mSubjectId and wires the trends and the band, and updateForTab
 * reruns that wiring, renames the indicator and builds the chart lines and the extra pane.
 * Settings persist through Externalizable with a version number, while the indicator objects are
 * rebuilt rather than stored. The shared ParamsInd.sEnabled flag switches several methods between
 * two paths. A static block turns an encoded table into the strings used as parameter keys, locale
 * keys and id suffixes.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.types.Parsing;
import synevio.SynevioLocales;
import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.BandIndicator;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorWeights;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ParamsIndTIPB
  extends ParamsInd
  implements Externalizable
{
  /**
   * Filled once by the static block; indexes are shared by attachToTab, the label code,
   * collectEntries and findIndicator, so changing an entry's position changes every lookup that
   * uses it.
   */
  private static final String[] strings;
  private static final long serialVersionUID = 1L;
  public int mBandPeriod;
  public int mTrendPeriod;
  /**
   * When mOffsetIsPct is true this is a multiplier whose percent form is (offset - 1) * 100, so
   * the default 1.01 reads as about 1 percent.
   */
  public double mBandOffset;
  public boolean mOffsetIsPct;
  public boolean mCenter;
  public Color mMovingAverageColor;
  public Color mBandColor;
  public int mLineWidth;
  /**
   * Resolved in attachToTab from mSubjectId and not persisted; when sEnabled is false and it
   * resolves to null, updateForTab produces no lines and no pane.
   */
  public transient Indicator baseIndicator;
  /**
   * Set from the tab's primary name in onAttach, renamed through collectMap, and written to the
   * stream from format version 5 on.
   */
  public String mSubjectId;
  /**
   * Not written by writeExternal; onInit creates these and attachToTab configures them, so both
   * must run before collectIndicators or the chart lines use them.
   */
  public transient IndicatorWeights fastTrend;
  public transient IndicatorWeights slowTrend;
  public transient BandIndicator bandIndicator;
  public int mFastTrendStyle;
  public int mSlowTrendStyle;
  public boolean mShowPosInBand;
  
  public ParamsIndTIPB(ParamsIndTIPB paramsIndTIPB)
  {
    super(paramsIndTIPB);
  }
  
  @Override
  public void reset()
  {
    super.reset();
    // Defaults: slow trend over 25 bars, fast trend over 5, band offset 1.01 read as a percentage,
    // one-pixel lines, with the position pane shown.
    mBandPeriod = 25;
    mTrendPeriod = 5;
    mBandOffset = 1.01D;
    mOffsetIsPct = true;
    mCenter = false;
    mOffsetIsPct = true;
    mMovingAverageColor = ChartColors.movingAverageDefault;
    mBandColor = ChartColors.bandDefault;
    mLineWidth = 1;
    mFastTrendStyle = 1;
    mSlowTrendStyle = 1;
    mShowPosInBand = true;
    baseIndicator = null;
    mSubjectId = strings[24];
  }
  
  @Override
  public void copyFrom(ParamsInd paramsInd)
  {
    // The cast throws ClassCastException if another ParamsInd subtype is passed.
    ParamsIndTIPB localParamsIndTIPB = (ParamsIndTIPB)paramsInd;
    super.copyFrom(localParamsIndTIPB);
    mBandPeriod = localParamsIndTIPB.mBandPeriod;
    mTrendPeriod = localParamsIndTIPB.mTrendPeriod;
    mBandOffset = localParamsIndTIPB.mBandOffset;
    mCenter = localParamsIndTIPB.mCenter;
    mMovingAverageColor = localParamsIndTIPB.mMovingAverageColor;
    mBandColor = localParamsIndTIPB.mBandColor;
    mLineWidth = localParamsIndTIPB.mLineWidth;
    // The resolved series is not shared with the source; it stays null until attachToTab resolves
    // it for this object.
    baseIndicator = null;
    mFastTrendStyle = localParamsIndTIPB.mFastTrendStyle;
    mSlowTrendStyle = localParamsIndTIPB.mSlowTrendStyle;
    mShowPosInBand = localParamsIndTIPB.mShowPosInBand;
    mSubjectId = localParamsIndTIPB.mSubjectId;
    mOffsetIsPct = localParamsIndTIPB.mOffsetIsPct;
  }
  
  @Override
  public ParamsIndTIPB copy()
  {
    return new ParamsIndTIPB(this);
  }
  
  @Override
  public String getBaseName()
  {
    return strings[0];
  }
  
  @Override
  public void onAttach(ParamsChartWindow paramsChartWindow, ParamsChartTab paramsChartTab)
  {
    // The subject becomes whatever series the tab shows as primary, overriding the reset or loaded
    // value.
    mSubjectId = paramsChartTab.getPrimaryName();
  }
  
  @Override
  public void collectIndicators(List<Indicator> paramList)
  {
    // Only the band and the fast trend are listed here; the slow trend is reached as an input of
    // the band.
    paramList.add(bandIndicator);
    paramList.add(fastTrend);
    super.collectIndicators(paramList);
  }
  
  @Override
  public void onInit()
  {
    // Created without inputs; their parameters are filled later by attachToTab.
    fastTrend = new IndicatorWeights(null);
    slowTrend = new IndicatorWeights(null);
    bandIndicator = new BandIndicator(null);
  }
  
  @Override
  public void attachToTab(ParamsChartTab paramsChartTab)
  {
    // With sEnabled false, a missing subject still wires null into both trends and the trends into
    // the band, then returns before periods, styles and the band offset are set.
    int i = ParamsInd.sEnabled ? 1 : 0;
    baseIndicator = resolveIndicator(paramsChartTab.mPCW, paramsChartTab, mSubjectId);
    if (i == 0)
    {
      if (baseIndicator == null)
      {
        fastTrend.setParam(strings[21], baseIndicator);
        slowTrend.setParam(strings[21], baseIndicator);
        bandIndicator.setParam(strings[15], fastTrend);
        bandIndicator.setParam(strings[18], slowTrend);
        
        return;
      }
      fastTrend.setParam(strings[20], mTrendPeriod);
    }
    // The centering flag is passed as 1.0 or 0.0 because setParam here takes numbers.
    fastTrend.setParam(strings[22], mCenter ? 1.0D : 0.0D);
    fastTrend.setParam(strings[21], baseIndicator);
    fastTrend.setParam(strings[17], mFastTrendStyle);
    slowTrend.setParam(strings[20], mBandPeriod);
    if (i == 0) {
      slowTrend.setParam(strings[22], mCenter ? 1.0D : 0.0D);
    }
    slowTrend.setParam(strings[21], baseIndicator);
    slowTrend.setParam(strings[17], mSlowTrendStyle);
    // Invalidation comes after both trends point at the series so that recomputation starts from
    // the new periods and styles.
    baseIndicator.invalidate();
    
    bandIndicator.setParam(strings[15], fastTrend);
    bandIndicator.setParam(strings[18], slowTrend);
    bandIndicator.setParam(strings[23], 1.0D);
    // The band offset goes in unchanged; the next line tells the band whether to read it as a
    // percentage.
    bandIndicator.setParam(strings[19], i == 0 ? mBandOffset : mOffsetIsPct ? mBandOffset : mBandOffset);
    bandIndicator.setParam(strings[16], mOffsetIsPct ? 1.0D : 0.0D);
  }
  
  @Override
  public void updateWindow(ParamsChartWindow paramsChartWindow)
  {
    // The name is the localized base text followed by the fast period, slow period and offset,
    // with a percentage offset shown as (offset - 1) * 100 to two decimals, e.g. 1.01 gives about
    // 1.
    String str = mOffsetIsPct ? new StringBuilder(String.valueOf(Parsing.formatPriceDecimal((mBandOffset - 1.0D) * 100.0D, 2, 2, true, 0))).append("").toString() : new StringBuilder().append(mBandOffset).toString();
    mIndName = new StringBuilder(String.valueOf(SynevioLocales.getText2(strings[8], strings[0]))).append("").append(mTrendPeriod).append("").append(mBandPeriod).append("").append(str).append("").toString();
    super.updateWindow(paramsChartWindow);
  }
  
  @Override
  public void setChartNum(int paramInt)
  {
    super.setChartNum(paramInt);
  }
  
  @Override
  public void detachFromTab(ParamsChartTab paramsChartTab)
  {
    // Gives updateForTab a fresh three-slot array, which it may replace with an empty one when no
    // series resolves.
    mLabels = new ChartLine[3];
    updateForTab(paramsChartTab);
  }
  
  @Override
  public void updateForTab(ParamsChartTab paramsChartTab)
  {
    int i = ParamsInd.sEnabled ? 1 : 0;
    // Rewiring and renaming come first because the lines and the pane below read the trends, the
    // bands and mIndName.
    attachToTab(paramsChartTab);
    updateWindow(paramsChartTab.mPCW);
    if (i == 0)
    {
      if (baseIndicator != null)
      {
        int j = -1;
        // Three lines go on the price chart in this order: fast trend, upper band, lower band,
        // each tagged with the subject id.
        mLabels[(++j)] = new ChartLine(fastTrend, mMovingAverageColor, mMovingAverageColor, 1, SynevioLocales.getText2(strings[8], strings[12]));
        mLabels[j].lineWidth = mLineWidth;
        mLabels[j].fillMode = 0;
        mLabels[j].fillColor = mMovingAverageColor;
        mLabels[j].subjectId = mSubjectId;
        mLabels[(++j)] = new ChartLine(bandIndicator.upperBand, mBandColor, mBandColor, 1, SynevioLocales.getText2(strings[8], strings[10]));
        mLabels[j].lineWidth = mLineWidth;
        mLabels[j].subjectId = mSubjectId;
        mLabels[(++j)] = new ChartLine(bandIndicator.lowerBand, mBandColor, mBandColor, 1, SynevioLocales.getText2(strings[8], strings[9]));
        mLabels[j].lineWidth = mLineWidth;
        mLabels[j].subjectId = mSubjectId;
        
        int i2 = mShowPosInBand ? 1 : 0;
        if (i2 != 0)
        {
          // The position-in-band view gets its own pane holding the band value and two reference
          // lines.
          mSeries = new PlotSettings[1];
          
          ChartLine[] arrayOfChartLine = new ChartLine[3];
          
          int k = 0;
          arrayOfChartLine[k] = new ChartLine(bandIndicator, mMovingAverageColor, 1);
          arrayOfChartLine[k].label = SynevioLocales.getText2(strings[8], strings[7]);
          arrayOfChartLine[k].lineWidth = mLineWidth;
          k++;
          // Dashed constant lines at +100 and -100 mark the band edges on the position scale.
          arrayOfChartLine[k] = new ChartLine(100.0D, Color.BLUE);
          arrayOfChartLine[k].fillMode = 0;
          arrayOfChartLine[k].lineWidth = mLineWidth;
          arrayOfChartLine[k].style = 5;
          k++;
          arrayOfChartLine[k] = new ChartLine(-100.0D, Color.BLUE);
          arrayOfChartLine[k].fillMode = 0;
          arrayOfChartLine[k].lineWidth = mLineWidth;
          arrayOfChartLine[k].style = 5;
          
          mSeries[0] = new PlotSettings(arrayOfChartLine, bandIndicator, 3, mIndName, strings[13], 1.0D);
          mSeries[0].description = SynevioLocales.getText(strings[11]);
          // Autoscaling is off and the axis is pinned to -250..250, so values beyond that range
          // fall outside the pane, with ticks every 100.
          mSeries[0].autoScale = false;
          mSeries[0].scaleMode = 2;
          mSeries[0].minValue = -250.0D;
          mSeries[0].maxValue = 250.0D;
          mSeries[0].fixedRange = true;
          mSeries[0].yValues = (mSeries[0].yValues = new double[] { -200.0D, -100.0D, 0.0D, 100.0D, 200.0D });
          mSeries[0].zValues = new double[] { -200.0D, -100.0D, 0.0D, 100.0D, 200.0D };
          mSeries[0].colorScheme = ColorScheme.forName(strings[14]);
        }
        else
        {
          mSeries = new PlotSettings[0];
        }
        return;
      }
      // With no series, both outputs become empty arrays instead of keeping stale lines.
      mLabels = new ChartLine[0];
    }
    mSeries = new PlotSettings[0];
  }
  
  @Override
  public ParamsInputPanel createInputPanel(ParamsChartWindow paramsChartWindow, ParamsChartTab paramsChartTab, ChartContext paramChartContext)
  {
    return new ParamsIndTIPBPanel(paramsChartWindow, paramsChartTab, this);
  }
  
  @Override
  public boolean startsWithId(String paramString, Collection<String> paramCollection)
  {
    boolean bool = super.startsWithId(paramString, paramCollection);
    // With sEnabled false a match also reports the subject id, so the caller learns which series
    // this indicator depends on.
    if (!ParamsInd.sEnabled)
    {
      if (bool)
      {
        paramCollection.add(mSubjectId);
        return true;
      }
      return false;
    }
    return bool;
  }
  
  @Override
  public void collectMap(HashMap<String, String> paramHashMap)
  {
    // Renames the subject through the map; an id with no entry is left as it is.
    String str = paramHashMap.get(mSubjectId);
    if (str != null) {
      mSubjectId = str;
    }
  }
  
  @Override
  public void collectEntries(HashMap<String, String> paramHashMap, Class<?> paramClass)
  {
    int i = ParamsInd.sEnabled ? 1 : 0;
    super.collectEntries(paramHashMap, paramClass);
    // isAssignableFrom is true when the requested class is Indicator or one of its supertypes, so
    // asking for a broad type also returns these outputs.
    int j = paramClass.isAssignableFrom(Indicator.class) ? 1 : 0;
    if (i == 0)
    {
      if (j != 0)
      {
        // Each key is mId plus a suffix; findIndicator resolves the same suffixes (upper band,
        // lower band, band), so both methods must stay in step.
        paramHashMap.put(new StringBuilder(String.valueOf(mId)).append(strings[2]).toString(), SynevioLocales.getText2WithArgs(strings[1], strings[2], new Object[] { getDescription() }));
        paramHashMap.put(new StringBuilder(String.valueOf(mId)).append(strings[6]).toString(), SynevioLocales.getText2WithArgs(strings[1], strings[6], new Object[] { getDescription() }));
        paramHashMap.put(new StringBuilder(String.valueOf(mId)).append(strings[5]).toString(), SynevioLocales.getText2WithArgs(strings[1], strings[4], new Object[] { getDescription() }));
      }
      if (i == 0) {
        // With sEnabled false the fast-trend entry is offered only when IndicatorWeights fits the
        // request; with it true the Indicator test result is reused.
        j = paramClass.isAssignableFrom(IndicatorWeights.class) ? 1 : 0;
      }
    }
    if (j != 0) {
      paramHashMap.put(new StringBuilder(String.valueOf(mId)).append(strings[3]).toString(), SynevioLocales.getText2WithArgs(strings[1], strings[3], new Object[] { getDescription() }));
    }
  }
  
  @Override
  public Indicator findIndicator(String paramString)
  {
    boolean bool = ParamsInd.sEnabled;
    Indicator localObject = super.findIndicator(paramString);
    if (bool)
    {
      return localObject;
    }
    // The parent's match wins; only when it finds nothing are this object's own id suffixes tried,
    // and unknown names give null.
    if (localObject == null)
    {
      if (paramString.equals(new StringBuilder(String.valueOf(mId)).append(strings[2]).toString())) {
        return bandIndicator.upperBand;
      }
      if (paramString.equals(new StringBuilder(String.valueOf(mId)).append(strings[6]).toString())) {
        return bandIndicator.lowerBand;
      }
      if (paramString.equals(new StringBuilder(String.valueOf(mId)).append(strings[5]).toString())) {
        return bandIndicator;
      }
      if (paramString.equals(new StringBuilder(String.valueOf(mId)).append(strings[3]).toString())) {
        return fastTrend;
      }
      return null;
    }
    return localObject;
  }
  
  @Override
  public void writeExternal(ObjectOutput paramObjectOutput)
    throws IOException
  {
    super.writeExternal(paramObjectOutput);
    // Format version 6; readExternal reads fields in exactly this order, so any new field must be
    // appended and the version raised.
    paramObjectOutput.writeLong(6L);
    paramObjectOutput.writeInt(mBandPeriod);
    paramObjectOutput.writeInt(mTrendPeriod);
    paramObjectOutput.writeDouble(mBandOffset);
    paramObjectOutput.writeBoolean(mCenter);
    paramObjectOutput.writeObject(mMovingAverageColor);
    paramObjectOutput.writeObject(mBandColor);
    paramObjectOutput.writeInt(mLineWidth);
    paramObjectOutput.writeInt(mFastTrendStyle);
    paramObjectOutput.writeInt(mSlowTrendStyle);
    paramObjectOutput.writeBoolean(mShowPosInBand);
    paramObjectOutput.writeUTF(mSubjectId);
    paramObjectOutput.writeBoolean(mOffsetIsPct);
  }
  
  @Override
  public void readExternal(ObjectInput paramObjectInput)
    throws IOException, ClassNotFoundException
  {
    int i = ParamsInd.sEnabled ? 1 : 0;
    super.readExternal(paramObjectInput);
    // format version; older versions lack the fields added later
    long j = paramObjectInput.readLong();
    if (i == 0)
    {
      // Streams newer than version 6 are rejected with an IOException rather than misread.
      if (j > 6L) {
        throw new IOException(strings[25]);
      }
      if (j >= 1L)
      {
        mBandPeriod = paramObjectInput.readInt();
        mTrendPeriod = paramObjectInput.readInt();
        mBandOffset = paramObjectInput.readDouble();
        mCenter = paramObjectInput.readBoolean();
        mMovingAverageColor = ((Color)paramObjectInput.readObject());
        mBandColor = ((Color)paramObjectInput.readObject());
        mLineWidth = paramObjectInput.readInt();
        mFastTrendStyle = paramObjectInput.readInt();
        mSlowTrendStyle = paramObjectInput.readInt();
        mShowPosInBand = paramObjectInput.readBoolean();
      }
      if (j >= 5L) {
        mSubjectId = paramObjectInput.readUTF();
      }
    }
    // A version 5 stream stops before this flag, leaving mOffsetIsPct at whatever value the object
    // held before reading.
    if (j >= 6L) {
      mOffsetIsPct = paramObjectInput.readBoolean();
    }
  }
  
  public ParamsIndTIPB() {}
  
  static
  {
    // string constants are stored XOR-encoded with a repeating five-value key
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    // Each character is XORed with a key picked by its position modulo 5, so the key pattern
    // repeats every five characters and restarts for each string.
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        int key;
        switch (k % 5)
        {
        case 0:
          key = 97;
          break;
        case 1:
          key = 78;
          break;
        case 2:
          key = 22;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 45;
          break;
        }
        chars[k] = (char)(chars[k] ^ key);
      }
      // Interning lets equal decoded strings share one instance.
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }
}
