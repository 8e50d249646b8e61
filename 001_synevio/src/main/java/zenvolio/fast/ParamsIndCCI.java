/*
 * Holds the settings of one oscillator plot (bar count, line colors, line width and the id of the
 * indicator it reads) and turns them into a chart plot entry with a series line and three fixed
 * guide lines. onInit creates the series, onAttach takes the subject id from the tab, and
 * updateForTab calls updateWindow, then attachToTab, then updateWindow again before rebuilding
 * mSeries. The settings persist through writeExternal and readExternal behind a version tag.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.ChartIndicator;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSeries;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;

public class ParamsIndCCI extends ParamsInd implements Externalizable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Period passed to the series as a parameter in attachToTab and appended to the display name;
	 * reset sets it to 10.
	 */
	public int mBars;
	public Color mCCIColor;
	public Color mGuideColor;
	public int mLineWidth;
	/**
	 * Id of the indicator feeding the series: set from the tab's primary name on attach, remapped
	 * by collectMap and written to the stream.
	 */
	public String mSubjectId;

	/**
	 * Transient and created only in onInit, so readExternal never restores it; onInit must run
	 * before attachToTab or updateForTab uses it.
	 */
	public transient IndicatorSeries series;
	/**
	 * reset and copyFrom clear this, so it is resolved again from mSubjectId on the next
	 * attachToTab.
	 */
	public transient Indicator indicator;

	private static final String[] TEXTS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		TEXTS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			// Decoded once at class load; the code refers to entries only by their array position.
			TEXTS[n] = decode(encoded[n]);
		}
	}

	/** XORs every character with a repeating five-value key. */
	private static String decode (final String s) {
		// toCharArray returns a new array, so the input string is left unchanged.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 111;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern makes equal decoded texts share one instance.
		return new String(chars).intern();
	}

	public ParamsIndCCI () {
	}

	public ParamsIndCCI (final ParamsIndCCI params) {
		super(params);
	}

	@Override
	public void reset () {
		super.reset();
		mBars = 10;
		mCCIColor = Color.GREEN;
		mGuideColor = Color.blue;
		mLineWidth = 1;
		mSubjectId = TEXTS[2];
		indicator = null;
	}

	@Override
	public void copyFrom (final ParamsInd params) {
		// Throws ClassCastException when given any other ParamsInd subtype.
		ParamsIndCCI sPI = (ParamsIndCCI) params;
		super.copyFrom(sPI);
		mBars = sPI.mBars;
		mCCIColor = sPI.mCCIColor;
		mGuideColor = sPI.mGuideColor;
		mLineWidth = sPI.mLineWidth;
		mSubjectId = sPI.mSubjectId;
		// The resolved indicator is not copied, and the series is left as it was.
		indicator = null;
	}

	@Override
	public ParamsIndCCI copy () {
		return new ParamsIndCCI(this);
	}

	@Override
	public String getBaseName () {
		return TEXTS[7];
	}

	@Override
	public void onAttach (final ParamsChartWindow window, final ParamsChartTab tab) {
		mSubjectId = tab.getPrimaryName();
	}

	@Override
	public void onInit () {
		series = new IndicatorSeries(null);
	}

	@Override
	public void attachToTab (final ParamsChartTab tab) {
		indicator = resolveIndicator(tab.mPCW, tab, mSubjectId);
		// When sEnabled is false, the series input is set to the resolved indicator even if it is
		// null. A null indicator then returns before the bar parameter is set. When sEnabled is
		// true, only the parameter is set.
		if (!sEnabled) {
			if (indicator == null) {
				series.setInput(TEXTS[4], indicator);
				return;
			} else {
				series.setInput(TEXTS[4], indicator);
			}
		}
		series.setParam(TEXTS[3], mBars);
	}

	@Override
	public void updateWindow (final ParamsChartWindow window) {
		// The display name is the localized base text followed by the bar count.
		mIndName = SynevioLocales.getText2(TEXTS[6], TEXTS[7]) + "" + mBars + "";
		super.updateWindow(window);
	}

	@Override
	public void setChartNum (final int chartNum) {
		super.setChartNum(chartNum);
	}

	@Override
	public void detachFromTab (final ParamsChartTab tab) {
		updateForTab(tab);
	}

	@Override
	public void updateForTab (final ParamsChartTab tab) {
		// Captured once, so every later check uses the value read on entry.
		boolean e = sEnabled;
		updateWindow(tab.mPCW);
		attachToTab(tab);
		updateWindow(tab.mPCW);
		// With sEnabled false and no indicator, the plot list becomes empty and no lines are
		// built.
		if ((!e) && (indicator == null)) {
			mSeries = new PlotSettings[0];
			return;
		}
		if (e || (mSeries == null)) {
			mSeries = new PlotSettings[1];
		} else {
			// When sEnabled is false, an existing one-slot array is kept and only its entry is
			// replaced.
			if (mSeries.length != 1) {
				mSeries = new PlotSettings[1];
			}
		}

        // the CCI line plus guide lines at +100, 0 and -100
        ChartLine[] lines = new ChartLine[4];
        int i = 0;
        lines[i] = new ChartLine(series, mCCIColor, mCCIColor, 1, mIndName);
        lines[i].lineWidth = mLineWidth;
        i++;
        // Guide lines use mGuideColor, width 1, labelMode 0 and style 5, whereas the series line
        // uses mLineWidth.
        lines[i] = new ChartLine(100.0, mGuideColor);
        lines[i].labelMode = 0;
        lines[i].lineWidth = 1;
        lines[i].style = 5;
        i++;
        lines[i] = new ChartLine(0.0, mGuideColor);
        lines[i].labelMode = 0;
        lines[i].lineWidth = 1;
        lines[i].style = 5;
        i++;
        lines[i] = new ChartLine(-100.0, mGuideColor);
        lines[i].labelMode = 0;
        lines[i].lineWidth = 1;
        lines[i].style = 5;
		i = 0;
		mSeries[i] = new PlotSettings(lines, tab.mPIM.indicator, 2, mIndName, SynevioLocales.getText(TEXTS[1]), 1.0);
		mSeries[i].highlighted = true;
		mSeries[i].dataType = ColorScheme.forName(TEXTS[0]);
	}

	@Override
	public ParamsInputPanel createInputPanel(final ParamsChartWindow window, final ParamsChartTab tab, final ChartContext context) {
		return new CciSettingsPanel(window, tab, this);
	}

	@Override
	public boolean startsWithId (final String id, final Collection<String> types) {
		boolean result = super.startsWithId(id, types);
		// When sEnabled is false and the superclass matched, the subject id is added to types as
		// well.
		if ((!sEnabled) && result) {
			types.add(mSubjectId);
			return true;
		}
		return result;
	}

	@Override
	public void collectMap (final HashMap<String, String> ids) {
		// Subject ids that are not keys in the map keep their current value.
		String newID = ids.get(mSubjectId);
		if (newID != null) {
			mSubjectId = newID;
		}
	}

	@Override
	public void collectEntries (final HashMap<String, String> ids, final Class<?> c) {
		super.collectEntries(ids, c);
		if ((!sEnabled) && (c.isAssignableFrom(ChartIndicator.class))) {
			// Registers the series under mId plus a suffix; findIndicator maps that same key back
			// to series.
			ids.put(mId + TEXTS[8], mIndName);
		}
	}

	@Override
	public Indicator findIndicator (final String id) {
		Indicator indicator = super.findIndicator(id);
		if ((!sEnabled) && (indicator == null)) {
			if (id.equals(mId + TEXTS[8])) {
				return series;
			}
			return null;
		} else
			return indicator;
	}

	@Override
	public void writeExternal (final ObjectOutput output) throws IOException {
		super.writeExternal(output);
		// stream format version
		output.writeLong(3L);
		output.writeInt(mBars);
		output.writeObject(mCCIColor);
		output.writeObject(mGuideColor);
		output.writeInt(mLineWidth);
		output.writeUTF(mSubjectId);
	}

	@Override
	public void readExternal (final ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
		long version = input.readLong();
		boolean e = sEnabled;
		// With sEnabled false, any version above 3 throws IOException; with sEnabled true, every
		// version passes.
		if (!(e | (version <= 3L))) {
			throw new IOException(TEXTS[5]);
		}
		// Returning here leaves the fields unchanged: below version 3 when sEnabled is true, below
		// version 1 when it is false.
		if (e ? (version < 3L) : (version < 1L)) {
			return;
		}
		mBars = input.readInt();
		mCCIColor = (Color) input.readObject();
		mGuideColor = (Color) input.readObject();
		mLineWidth = input.readInt();
		mSubjectId = input.readUTF();
	}

}
