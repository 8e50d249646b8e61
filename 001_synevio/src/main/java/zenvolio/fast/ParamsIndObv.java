/*
 * Holds the settings of an ObvIndicator, a scaling factor plus line color and width, and turns
 * them into a single chart series. onInit creates the indicator. attachToTab feeds it the tab's
 * main indicator and the scaling. updateForTab recomputes the display name, reattaches and
 * rebuilds the series, which holds one line on its own plot and no overlay labels. findIndicator
 * and collectEntries expose the indicator under mId plus a fixed suffix, and the settings persist
 * through Externalizable behind a version long.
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
import zenvolio.indicator.ObvIndicator;

public class ParamsIndObv extends ParamsInd implements Externalizable {
  private static final long serialVersionUID = 1L;
  public double mScaling;
  public Color mLineColor;
  public int mLineWidth;
  /**
   * Source fetched from the tab's mPIM during attachToTab; reset and copyFrom clear it rather than
   * carry it over.
   */
  public transient Indicator indicator;
  /**
   * Created by onInit, which has to run before attachToTab configures it.
   */
  public transient ObvIndicator obvIndicator;

  public ParamsIndObv() {}

  public ParamsIndObv(ParamsIndObv orig) {
    super(orig);
  }

  @Override
  public void reset() {
    super.reset();
    mScaling = 1;
    mLineColor = Color.RED;
    mLineWidth = 1;
    indicator = null;
  }

  @Override
  public void copyFrom(ParamsInd inOrig) {
    // Throws ClassCastException when given settings of another indicator type.
    ParamsIndObv orig = (ParamsIndObv)inOrig;
    super.copyFrom(orig);
    mScaling = orig.mScaling;
    mLineColor = orig.mLineColor;
    mLineWidth = orig.mLineWidth;
    indicator = null;
  }
  
  @Override
  public ParamsIndObv copy() {
    return new ParamsIndObv(this);
  }
  
  @Override
  public String getBaseName() {
    return BASE_NAME;
  }
  
  @Override
  public void collectIndicators(List<Indicator> dest) {
    // Own indicator first, then whatever the parent collects.
    dest.add(obvIndicator);
    super.collectIndicators(dest);
  }
  
  @Override
  public void onInit() {
    obvIndicator = new ObvIndicator(null);
  }
  
  @Override
  public void attachToTab(ParamsChartTab tab) {
    indicator = tab.mPIM.indicator;
    obvIndicator.setParam(SOURCE_PARAM, indicator);
    // The scaling value is passed on as stored; nothing here bounds it.
    obvIndicator.setParam(SCALING_PARAM, mScaling);
  }
  
  @Override
  public void updateWindow(ParamsChartWindow wnd) {
    // The display name is the localized name followed by the scaling, so changing the scaling
    // changes the line label and series title.
    mIndName = SynevioLocales.getText2(NAME_KEY, BASE_NAME) + "" + mScaling + "";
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
    // Name and indicator wiring are refreshed before the line and series are built from them.
    updateWindow(tab.mPCW);
    attachToTab(tab);
    // No overlay labels: the line is shown only in the series below.
    mLabels = new ChartLine[0];
    int i = -1;
    // The OBV line is drawn in its own series
    ChartLine[] lines = new ChartLine[1];
    lines[++i] = new ChartLine(obvIndicator, mLineColor, 1);
    lines[i].offset = 0;
    lines[i].lineWidth = mLineWidth;
    lines[i].label = mIndName;
    mSeries = new PlotSettings[1];
    // No min, max or grid values are set on this series.
    mSeries[0] = new PlotSettings(lines, obvIndicator, 2, mIndName, SynevioLocales.getText(TITLE_KEY), 1.0);
    mSeries[0].locked = false;
    mSeries[0].dataType = ColorScheme.forName(SCHEME_NAME);
  }
  
  @Override
  public ParamsInputPanel createInputPanel(ParamsChartWindow wnd, ParamsChartTab tab, ChartContext parent) {
    return new ObvIndicatorInstance(wnd, tab, this);
  }
  
  @Override
  public boolean startsWithId(String indName, Collection<String> seedNames) {
    boolean parentUsed = super.startsWithId(indName, seedNames);
    boolean result = parentUsed;
    if (!sEnabled) {
      // The parent's answer is returned in every branch, and no display id is added to seedNames.
      if (result)
        return result;
      parentUsed = result;
    }
    return parentUsed;
  }

  @Override
  public void collectMap(HashMap<String, String> idToName) {}
  
  @Override
  public void collectEntries(HashMap<String, String> ptrs, Class<?> clazz) {
    super.collectEntries(ptrs, clazz);
    // Registers the mId + ID_SUFFIX key that findIndicator resolves back to obvIndicator.
    if (!sEnabled
      && clazz.isAssignableFrom(ObvIndicator.class))
      ptrs.put(mId + ID_SUFFIX, mIndName);
  }
  
  @Override
  public Indicator findIndicator(String id) {
    Indicator baseIndicator = super.findIndicator(id);
    Indicator result = baseIndicator;
    if (!sEnabled) {
      if (result == null) {
        // Checked only when the parent returns null: the suffixed id yields the OBV indicator and
        // any other id null.
        if (id.equals(mId + ID_SUFFIX))
          return obvIndicator;
        return null;
      }
      return result;
    }
    return result;
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    super.writeExternal(out);
    // Version 1 precedes the fields; readExternal reads them back in the same order: scaling,
    // color, width.
    out.writeLong(1L);
    out.writeDouble(mScaling);
    out.writeObject(mLineColor);
    out.writeInt(mLineWidth);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    super.readExternal(in);
    long version = in.readLong();
    // -1, 0 or 1 for a stored version older than, equal to or newer than 1.
    int testVrsCmp = version < 1 ? -1 : (version == 1 ? 0 : 1);
    // Newer streams are refused unless the shared flag is set.
    if (!sEnabled
      && testVrsCmp > 0)
      throw new IOException(VERSION_ERROR);
    testVrsCmp = version < 1 ? -1 : (version == 1 ? 0 : 1);
    // Older streams leave the fields untouched.
    if (testVrsCmp >= 0) {
      mScaling = in.readDouble();
      mLineColor = (Color)in.readObject();
      mLineWidth = in.readInt();
    }
  }
  
  private static final String[] STRINGS = new String[8];
  private static final String ID_SUFFIX;
  private static final String NAME_KEY;
  private static final String BASE_NAME;
  private static final String SCHEME_NAME;
  private static final String TITLE_KEY;
  private static final String SCALING_PARAM;
  private static final String SOURCE_PARAM;
  private static final String VERSION_ERROR;
  
  static {
    STRINGS[0] = "";
    STRINGS[1] = "";
    STRINGS[2] = "";
    STRINGS[3] = "";
    STRINGS[4] = "";
    STRINGS[5] = "";
    STRINGS[6] = "";
    STRINGS[7] = "";
    // Each string is stored XOR-ed with a repeating five-value key
    for (int i = 0; i < STRINGS.length; ++i) {
      char[] chars = STRINGS[i].toCharArray();
      for (int j = 0; j < chars.length; ++j)
        chars[j] = (char)(chars[j] ^ new int[] {28, 25, 54, 122, 8}[j % 5]);
      STRINGS[i] = new String(chars).intern();
    }
    SOURCE_PARAM = STRINGS[6];
    BASE_NAME = STRINGS[2];
    ID_SUFFIX = STRINGS[0];
    VERSION_ERROR = STRINGS[7];
    TITLE_KEY = STRINGS[4];
    SCHEME_NAME = STRINGS[3];
    SCALING_PARAM = STRINGS[5];
    NAME_KEY = STRINGS[1];
  }
}
