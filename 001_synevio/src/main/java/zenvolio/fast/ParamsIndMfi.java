/*
 * Holds the settings of an MfiIndicator and turns them into chart lines and plot series. onInit
 * creates the indicator. attachToTab wires it to the tab's main indicator and pushes the period
 * and style into it. updateForTab recomputes the display name, reattaches, then rebuilds mLabels
 * and mSeries. When mDisplayWithId is the own-plot id, the line gets a series of its own with two
 * trigger lines. Otherwise it is one labelled line overlaid on the plot with that id. The settings
 * persist through Externalizable, with a version long written ahead of the fields.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.MfiIndicator;

public class ParamsIndMfi extends ParamsInd implements Externalizable {
  private static final long serialVersionUID = 1L;
  public int mMFIPeriod;
  public Color mLineColor;
  public int mLineWidth;
  public double mTopTrigger;
  public double mBottomTrigger;
  public double mMFIStyle;
  /**
   * Source indicator fetched from the tab's mPIM in attachToTab; reset and copyFrom clear it
   * instead of carrying it over.
   */
  public transient Indicator indicator;
  /**
   * Id of the plot this line is drawn with: OWN_PLOT_ID selects a separate series, any other id an
   * overlay, and collectMap rewrites it when ids are renamed.
   */
  public String mDisplayWithId;
  /**
   * Not persisted; created by onInit, which has to run before attachToTab dereferences it.
   */
  public transient MfiIndicator mfiIndicator;

  public ParamsIndMfi() {}

  public ParamsIndMfi(ParamsIndMfi orig) {
    super(orig);
  }

  @Override
  public void reset() {
    super.reset();
    // Defaults are a 27-bar period and trigger levels at 70 and 30 on the 0–100 scale used by the
    // series below.
    mMFIPeriod = 27;
    mLineColor = Color.RED;
    mLineWidth = 1;
    mTopTrigger = 70.0;
    mBottomTrigger = 30.0;
    mMFIStyle = 0.0;
    indicator = null;
    mDisplayWithId = DEFAULT_DISPLAY_ID;
  }

  @Override
  public void copyFrom(ParamsInd inOrig) {
    // The cast throws ClassCastException if handed settings of another indicator type.
    ParamsIndMfi orig = (ParamsIndMfi)inOrig;
    super.copyFrom(orig);
    mMFIPeriod = orig.mMFIPeriod;
    mLineColor = orig.mLineColor;
    mLineWidth = orig.mLineWidth;
    mTopTrigger = orig.mTopTrigger;
    mBottomTrigger = orig.mBottomTrigger;
    mMFIStyle = orig.mMFIStyle;
    // The source indicator is not copied; the copy picks up its own in attachToTab.
    indicator = null;
    mDisplayWithId = orig.mDisplayWithId;
  }
  
  @Override
  public ParamsIndMfi copy() {
    return new ParamsIndMfi(this);
  }
  
  @Override
  public String getBaseName() {
    return BASE_NAME;
  }

  @Override
  public void collectIndicators(List<Indicator> dest) {
    // Own indicator goes into the list ahead of those the parent adds.
    dest.add(mfiIndicator);
    super.collectIndicators(dest);
  }
  
  @Override
  public void onInit() {
    mfiIndicator = new MfiIndicator(null);
  }
  
  @Override
  public void attachToTab(ParamsChartTab tab) {
    indicator = tab.mPIM.indicator;
    mfiIndicator.setParam(SOURCE_PARAM, indicator);
    // Clamped to at least 1, so a period of 0 or -5 is passed on as 1.
    mfiIndicator.setParam(PERIOD_PARAM, Math.max(mMFIPeriod, 1));
    mfiIndicator.setParam(STYLE_PARAM, mMFIStyle);
  }
  
  @Override
  public void updateWindow(ParamsChartWindow wnd) {
    // The display name joins the localized name, the period and the style label, found by locating
    // mMFIStyle's position in MfiIndicator.styleValues.
    mIndName = SynevioLocales.getText2(NAME_KEY, BASE_NAME) + "" + mMFIPeriod + "" + MfiIndicator.getStyleNames()[ChartContext.indexOf(mMFIStyle, MfiIndicator.styleValues)] + "";
    super.updateWindow(wnd);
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
    // Snapshot of the shared static flag; the layout below is chosen from it and from whether the
    // line has its own plot.
    boolean includeExtras = ParamsInd.sEnabled;
    // updateWindow runs first so mIndName is current before it becomes the line label and series
    // title, and attachToTab pushes the latest period and style into the indicator.
    updateWindow(tab.mPCW);
    attachToTab(tab);
    boolean first = mDisplayWithId.equals(OWN_PLOT_ID);
    int i = first ? 1 : 0;
    if (!includeExtras) {
      if (first) {
        // Own plot: the trigger levels and the MFI line are drawn together in one series
        mLabels = new ChartLine[0];
        // Reset so the pre-increments fill slots 0, 1 and 2.
        i = -1;
        ChartLine[] lines = new ChartLine[3];
        lines[++i] = new ChartLine(mTopTrigger, Color.BLUE);
        lines[i].offset = 0;
        lines[i].lineWidth = 1;
        lines[i].flags = 5;
        lines[++i] = new ChartLine(mBottomTrigger, Color.BLUE);
        lines[i].offset = 0;
        lines[i].lineWidth = 1;
        lines[i].flags = 5;
        lines[++i] = new ChartLine(mfiIndicator, mLineColor, 1);
        lines[i].offset = 0;
        lines[i].lineWidth = mLineWidth;
        lines[i].label = mIndName;
        mSeries = new PlotSettings[1];
        mSeries[0] = new PlotSettings(lines, mfiIndicator, 3, mIndName, SynevioLocales.getText(TITLE_KEY), 1.0);
        mSeries[0].locked = false;
        mSeries[0].seriesIndex = 3;
        // The axis runs from -10 to 110, ten units past each end of the 0–100 range.
        mSeries[0].minValue = -10.0; 
        mSeries[0].maxValue = 110.0;
        // Grid values at 0, 50, 100 and both triggers; with the defaults that is 0, 30, 50, 70,
        // 100.
        mSeries[0].zValues = new double[] {0.0, mBottomTrigger, 50.0, mTopTrigger, 100.0};
        mSeries[0].yValues = new double[] {0.0, mBottomTrigger, 50.0, mTopTrigger, 100.0};
        mSeries[0].dataType = ColorScheme.forName(SCHEME_NAME);
        // Style value 2.0 switches the series index from 3 to 2; every other style keeps 3.
        if (mMFIStyle == 2.0) {
          mSeries[0].seriesIndex = 2;
          mSeries[0].highlighted = false;
          return;
        }
        mSeries[0].seriesIndex = 3;
        mSeries[0].highlighted = false;
        return;
      }
      // Starts at -1 so the pre-increment below writes slot 0 of the one-element array.
      i = -1;
    }
    // Overlay: a single line shown together with the indicator named by mDisplayWithId
    ChartLine[] lines = new ChartLine[1];
    lines[++i] = new ChartLine(mfiIndicator, mLineColor, 1);
    lines[i].offset = 0;
    lines[i].lineWidth = mLineWidth;
    lines[i].label = mIndName;
    lines[i].displayWithId = mDisplayWithId;
    // The line is handed over as a label shown with another plot, and no series of its own is
    // created.
    mLabels = lines;
    mSeries = new PlotSettings[0];
  }

  @Override
  public ParamsInputPanel createInputPanel(ParamsChartWindow wnd, ParamsChartTab tab, ChartContext parent) {
    return new MfiIndicatorInstance(wnd, tab, this);
  }

  @Override
  public boolean startsWithId(String indName, Collection<String> seedNames) {
    boolean parentUsed = super.startsWithId(indName, seedNames);
    boolean result = parentUsed;
    if (!sEnabled) {
      if (result) {
        // When the parent matched, the plot this line is drawn with is added to seedNames too; the
        // parent's result is returned unchanged in every branch.
        seedNames.add(mDisplayWithId);
        return result; 
      }
      parentUsed = result;
    }
    return parentUsed;
  }

  @Override
  public void collectMap(HashMap<String, String> idToName) {
    // Ids absent from the map are left as they are.
    String newName = idToName.get(mDisplayWithId);
    if (newName != null)
      mDisplayWithId = newName;
  }
  
  @Override
  public void collectEntries(HashMap<String, String> ptrs, Class<?> clazz) {
    super.collectEntries(ptrs, clazz);
    // Registers the same mId + ID_SUFFIX key that findIndicator resolves, named with the current
    // display name.
    if (!sEnabled
      && clazz.isAssignableFrom(MfiIndicator.class))
      ptrs.put(mId + ID_SUFFIX, mIndName);
  }
  
  @Override
  public Indicator findIndicator(String id) {
    Indicator baseIndicator = super.findIndicator(id);
    Indicator result = baseIndicator;
    if (!sEnabled) {
      if (result == null) {
        // Reached only when the parent finds nothing: the suffixed id maps to the MFI indicator
        // and any other id to null.
        if (id.equals(mId + ID_SUFFIX))
          return mfiIndicator;
        return null;
      }
      return result;
    }
    return result;
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    // Format version written after the parent's data; readExternal must read the fields back in
    // exactly this order.
    out.writeLong(1L);
    out.writeInt(mMFIPeriod);
    out.writeObject(mLineColor);
    out.writeInt(mLineWidth);
    out.writeDouble(mTopTrigger);
    out.writeDouble(mBottomTrigger);
    out.writeDouble(mMFIStyle);
    out.writeUTF(mDisplayWithId);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    long version = in.readLong();
    // Maps the stored version to -1, 0 or 1 against the current version 1.
    int testVrsCmp = version < 1 ? -1 : (version == 1 ? 0 : 1);
    // A newer stream is rejected unless the shared flag is set.
    if (!sEnabled
      && testVrsCmp > 0)
      throw new IOException(VERSION_ERROR);
    testVrsCmp = version < 1 ? -1 : (version == 1 ? 0 : 1);
    // Version 1 reads the fields; an older stream leaves them as they were before the call.
    if (testVrsCmp >= 0) {
      mMFIPeriod = in.readInt();
      mLineColor = (Color)in.readObject();
      mLineWidth = in.readInt();
      mTopTrigger = in.readDouble();
      mBottomTrigger = in.readDouble();
      mMFIStyle = in.readDouble();
      mDisplayWithId = in.readUTF();
    }
  }
  
  private static final String[] STRINGS = new String[11];
  private static final String BASE_NAME;
  private static final String OWN_PLOT_ID;
  private static final String SCHEME_NAME;
  private static final String TITLE_KEY;
  private static final String ID_SUFFIX;
  private static final String NAME_KEY;
  private static final String VERSION_ERROR;
  private static final String DEFAULT_DISPLAY_ID;
  private static final String STYLE_PARAM;
  private static final String SOURCE_PARAM;
  private static final String PERIOD_PARAM;
  
  static {
    STRINGS[0] = "";
    STRINGS[1] = "";
    STRINGS[2] = "";
    STRINGS[3] = "";
    STRINGS[4] = "";
    STRINGS[5] = "";
    STRINGS[6] = "";
    STRINGS[7] = "";
    STRINGS[8] = "";
    STRINGS[9] = "";
    STRINGS[10] = "";
    // Each string is stored XOR-ed with a repeating five-value key
    for (int i = 0; i < STRINGS.length; ++i) {
      char[] chars = STRINGS[i].toCharArray();
      for (int j = 0; j < chars.length; ++j)
        chars[j] = (char)(chars[j] ^ new int[] {65, 14, 83, 3, 93}[j % 5]);
      STRINGS[i] = new String(chars).intern();
    }
    STYLE_PARAM = STRINGS[8];
    BASE_NAME = STRINGS[0];
    VERSION_ERROR = STRINGS[6];
    ID_SUFFIX = STRINGS[4];
    TITLE_KEY = STRINGS[3];
    SOURCE_PARAM = STRINGS[9];
    NAME_KEY = STRINGS[5];
    SCHEME_NAME = STRINGS[2];
    OWN_PLOT_ID = STRINGS[1];
    DEFAULT_DISPLAY_ID = STRINGS[7];
    PERIOD_PARAM = STRINGS[10];
  }
}
