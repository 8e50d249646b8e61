/*
 * Holds the settings of a trend-and-band chart study and turns them into drawable lines. onInit
 * creates the group indicator. attachToTab then resolves the source indicator named by mSubjectId
 * and pushes the periods, offset, centering and trend styles into it. updateForTab runs that step,
 * rebuilds the display name, and builds three overlay lines (average, upper band, lower band) plus
 * an optional band-position pane. collectEntries and findIndicator expose the same four outputs
 * under ids formed from mId plus a suffix. The settings persist through a versioned Externalizable
 * layout, while the indicator references are transient and rebuilt after loading or copying.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorWeights;
import zenvolio.indicator.PartIndicator;
import zenvolio.indicator.TibIndicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ParamsIndTIB extends ParamsInd implements Externalizable {

	private static final long serialVersionUID = 1L;
	public int mBandPeriod;
	public int mTrendPeriod;
	public double mBandOffset;
	public boolean mCenter;
	public Color mMovingAverageColor;
	public Color mBandColor;
	public int mLineWidth;
	/**
	 * Source series for the study, resolved from mSubjectId in attachToTab; null when that id does
	 * not resolve.
	 */
	public transient Indicator indicator;
	/**
	 * Defaults to -1 in reset and is stored only from stream version 4 onward.
	 */
	public int mBarChartPart;
	public transient PartIndicator auxIndicator;
	public String mSubjectId;
	/**
	 * Created by onInit; attachToTab and updateForTab dereference it, so onInit must run before
	 * either of them.
	 */
	public transient TibIndicator groupIndicator;
	public int mFastTrendStyle;
	public int mSlowTrendStyle;
	public boolean mShowPosInBand;

	public ParamsIndTIB() {
		super();
	}

	public ParamsIndTIB(ParamsIndTIB params) {
		super(params);
	}

	@Override
	public void reset() {
		super.reset();
		// Defaults: band period 25, trend period 5, band offset 1, and the position pane shown.
		mBandPeriod = 25;
		mTrendPeriod = 5;
		mBandOffset = 1;
		mCenter = false;
		mMovingAverageColor = ChartColors.defaultAverageColor;
		mBandColor = ChartColors.defaultBandColor;
		mLineWidth = 1;
		mFastTrendStyle = 1;
		mSlowTrendStyle = 1;
		mShowPosInBand = true;
		indicator = null;
		mSubjectId = strings[7];
		groupIndicator = null;
		auxIndicator = null;
		mBarChartPart = -1;
	}

	@Override
	public void copyFrom(ParamsInd p) {
		// The cast throws ClassCastException if p is any other ParamsInd subclass.
		ParamsIndTIB params = (ParamsIndTIB) p;
		super.copyFrom(params);
		mBandPeriod = params.mBandPeriod;
		mTrendPeriod = params.mTrendPeriod;
		mBandOffset = params.mBandOffset;
		mCenter = params.mCenter;
		mMovingAverageColor = params.mMovingAverageColor;
		mBandColor = params.mBandColor;
		mLineWidth = params.mLineWidth;
		mBarChartPart = params.mBarChartPart;
		// The transient indicator references are cleared rather than shared, so the copy builds
		// its own through onInit and attachToTab.
		indicator = null;
		groupIndicator = null;
		auxIndicator = null;
		mFastTrendStyle = params.mFastTrendStyle;
		mSlowTrendStyle = params.mSlowTrendStyle;
		mShowPosInBand = params.mShowPosInBand;
		mSubjectId = params.mSubjectId;
	}

	@Override
	public ParamsIndTIB copy() {
		return new ParamsIndTIB(this);
	}

	@Override
	public void setChartNum(int chartNum) {
		super.setChartNum(chartNum);
	}

	@Override
	public String getBaseName() {
		return strings[9];
	}

	@Override
	public void onAttach(ParamsChartWindow window, ParamsChartTab tab) {
		// Binds the study to whatever series the tab reports as primary, replacing any earlier
		// subject id.
		mSubjectId = tab.getPrimaryName();
	}

	@Override
	public void collectIndicators(List<Indicator> indicators) {
		// Adds groupIndicator even when it is still null, which is the case if onInit has not run
		// yet.
		indicators.add(groupIndicator);
		super.collectIndicators(indicators);
	}

	@Override
	public void onInit() {
		groupIndicator = new TibIndicator(null);
	}

	@Override
	public void attachToTab(ParamsChartTab tab) {
		indicator = resolveIndicator(tab.mPCW, tab, mSubjectId);
		// When the subject does not resolve, the input is still set to null so the group indicator
		// drops any earlier source, and no parameters are pushed.
		if (indicator == null) {
			groupIndicator.setInput(strings[16], indicator);
			return;
		}
		groupIndicator.setInput(strings[16], indicator);
		groupIndicator.setParam(strings[11], mCenter ? 1.0 : 0.0);
		// Both center parameters are driven by the single mCenter flag, encoded as 1.0 or 0.0.
		groupIndicator.setParam(strings[10], mCenter ? 1.0 : 0.0);
		// Periods are clamped to at least 1. For example, an mTrendPeriod of 0 reaches the
		// indicator as 1.
		groupIndicator.setParam(strings[17], Math.max(mTrendPeriod, 1));
		groupIndicator.setParam(strings[14], Math.max(mBandPeriod, 1));
		groupIndicator.setParam(strings[13], mBandOffset);
		groupIndicator.setParam(strings[15], mFastTrendStyle);
		groupIndicator.setParam(strings[12], mSlowTrendStyle);
	}

	@Override
	public void updateWindow(ParamsChartWindow window) {
		// The name is the localized base name followed by the trend period, band period and
		// offset, so it changes whenever any of these settings change.
		mIndName = SynevioLocales.getText2(strings[8], strings[9]) + "" + mTrendPeriod + "" + mBandPeriod + "" + mBandOffset
				+ "";
		super.updateWindow(window);
	}

	@Override
	public void detachFromTab(ParamsChartTab tab) {
		// updateForTab writes mLabels[0..2] directly when the indicator resolves, so it needs an
		// array of length 3 to be in place first.
		mLabels = new ChartLine[3];
		updateForTab(tab);
	}

	@Override
	public void updateForTab(ParamsChartTab tab) {
		// Attaching comes first, so the null check below sees the freshly resolved indicator.
		attachToTab(tab);
		updateWindow(tab.mPCW);
		if (indicator != null) {
			mLabels[0] = new ChartLine(groupIndicator.average, mMovingAverageColor, mMovingAverageColor, 1,
					SynevioLocales.getText2(strings[8], strings[19]));
			mLabels[0].lineWidth = mLineWidth;
			mLabels[0].drawMode = 0;
			mLabels[0].highlightColor = mMovingAverageColor;
			mLabels[0].subjectId = mSubjectId;
			mLabels[1] = new ChartLine(groupIndicator.bandPosition.upperBand, mBandColor, mBandColor, 1,
					SynevioLocales.getText2(strings[8], strings[22]));
			mLabels[1].lineWidth = mLineWidth;
			mLabels[1].subjectId = mSubjectId;
			mLabels[2] = new ChartLine(groupIndicator.bandPosition.lowerBand, mBandColor, mBandColor, 1,
					SynevioLocales.getText2(strings[8], strings[24]));
			mLabels[2].lineWidth = mLineWidth;
			mLabels[2].subjectId = mSubjectId;
			// With the position pane turned off, the three overlay lines are kept and only the
			// pane is dropped.
			if (!mShowPosInBand) {
				mSeries = new PlotSettings[0];
				return;
			}
			mSeries = new PlotSettings[1];
			ChartLine[] arr = new ChartLine[3];
			int i = 0;
			arr[i] = new ChartLine(groupIndicator.bandPosition, mMovingAverageColor, 1);
			arr[i].label = SynevioLocales.getText2(strings[8], strings[23]);
			arr[i].lineWidth = mLineWidth;
			++i;
			// Fixed dashed reference lines at +100 and -100 on the band-position pane.
			arr[i] = new ChartLine(100, Color.BLUE);
			arr[i].drawMode = 0;
			arr[i].lineWidth = mLineWidth;
			arr[i].style = 5;
			++i;
			arr[i] = new ChartLine(-100, Color.BLUE);
			arr[i].drawMode = 0;
			arr[i].lineWidth = mLineWidth;
			arr[i].style = 5;
			mSeries[0] = new PlotSettings(arr, groupIndicator, 3, mIndName, strings[20], 1);
			mSeries[0].description = SynevioLocales.getText(strings[21]);
			mSeries[0].autoScale = false;
			// The scale is fixed at -250 to 250 rather than fitted to the data, with grid values
			// every 100 from -200 to 200.
			mSeries[0].scaleMode = 2;
			mSeries[0].minValue = -250;
			mSeries[0].maxValue = 250;
			mSeries[0].showGrid = true;
			mSeries[0].yValues = new double[] { -200, -100, 0, 100, 200 };
			mSeries[0].zValues = new double[] { -200, -100, 0, 100, 200 };
			mSeries[0].colorScheme = ColorScheme.forName(strings[18]);
		} else {
			// Without a source series, both arrays are emptied, so nothing from an earlier
			// attachment stays drawn.
			mLabels = new ChartLine[0];
			mSeries = new PlotSettings[0];
		}
	}

	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow window, ParamsChartTab tab, ChartContext context) {
		return new TrendBandsParamsPanel(window, tab, this);
	}

	@Override
	public boolean startsWithId(String id, Collection<String> ownedIds) {
		boolean status = super.startsWithId(id, ownedIds);
		if (status) {
			// On a match, the subject id is added to the collection as well, so the series the
			// study depends on is reported with it.
			ownedIds.add(mSubjectId);
			return true;
		}
		return false;
	}

	@Override
	public void collectMap(HashMap<String, String> idMap) {
		// Ids missing from the map leave mSubjectId unchanged.
		String id = idMap.get(mSubjectId);
		if (id != null)
			mSubjectId = id;
	}

	@Override
	public void collectEntries(HashMap<String, String> entries, Class<?> cls) {
		super.collectEntries(entries, cls);
		// This holds when cls is Indicator or one of its supertypes. The keys added here are the
		// same mId-plus-suffix ids that findIndicator resolves.
		if (cls.isAssignableFrom(Indicator.class)) {
			entries.put(mId + strings[2], SynevioLocales.getText2WithArgs(strings[4],
					strings[2], new Object[] { getDescription() }));
			entries.put(mId + strings[3], SynevioLocales.getText2WithArgs(strings[4],
					strings[3], new Object[] { getDescription() }));
			entries.put(mId + strings[1], SynevioLocales.getText2WithArgs(strings[4],
					strings[5], new Object[] { getDescription() }));
		}
		if (cls.isAssignableFrom(IndicatorWeights.class)) {
			entries.put(mId + strings[0], SynevioLocales
					.getText2WithArgs(strings[4], strings[0], new Object[] { getDescription() }));
		}
	}

	@Override
	public Indicator findIndicator(String id) {
		Indicator i = super.findIndicator(id);
		// The local ids are consulted only when the superclass does not know the id.
		if (i == null) {
			if (id.equals(mId + strings[2])) {
				return groupIndicator.bandPosition.upperBand;
			}
			if (id.equals(mId + strings[3])) {
				return groupIndicator.bandPosition.lowerBand;
			}
			if (id.equals(mId + strings[1])) {
				return groupIndicator.bandPosition;
			}
			if (id.equals(mId + strings[0])) {
				return groupIndicator.average;
			}
			return null;
		}
		return i;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		// Layout version 5. readExternal rejects anything newer and reads older streams only up to
		// the fields they contain.
		out.writeLong(5);
		out.writeInt(mBandPeriod);
		out.writeInt(mTrendPeriod);
		out.writeDouble(mBandOffset);
		// A constant placeholder double that keeps the stream layout. readExternal reads it and
		// discards it.
		out.writeDouble(1.0);
		out.writeBoolean(mCenter);
		out.writeObject(mMovingAverageColor);
		out.writeObject(mBandColor);
		out.writeInt(mLineWidth);
		out.writeInt(mFastTrendStyle);
		out.writeInt(mSlowTrendStyle);
		out.writeBoolean(mShowPosInBand);
		out.writeInt(mBarChartPart);
		out.writeUTF(mSubjectId);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		long version = in.readLong();
		if (version > 5)
			throw new IOException(strings[6]);
		// Fields are gated by the version that introduced them. For example, a version 3 stream
		// fills the first two blocks, and mBarChartPart and mSubjectId keep whatever values they
		// held.
		if (version >= 1) {
			mBandPeriod = in.readInt();
			mTrendPeriod = in.readInt();
			mBandOffset = in.readDouble();
			in.readDouble();
			mCenter = in.readBoolean();
			mMovingAverageColor = (Color) in.readObject();
			mBandColor = (Color) in.readObject();
			mLineWidth = in.readInt();
		}
		if (version >= 3) {
			mFastTrendStyle = in.readInt();
			mSlowTrendStyle = in.readInt();
			mShowPosInBand = in.readBoolean();
		}
		if (version >= 4) {
			mBarChartPart = in.readInt();
		}
		if (version >= 5) {
			mSubjectId = in.readUTF();
		}
	}

	private static final String[] strings;

	static {
		String[] encoded = new String[] {
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "" };
		// The table is built once when the class loads, and each decoded entry sits at the same
		// index as its source.
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			strings[n] = decode(encoded[n]);
		}
	}

	// XOR with a key that repeats every five characters
	private static String decode(String s) {
		char[] a = s.toCharArray();
		for (int q = 0; q < a.length; q++) {
			int key;
			// The key cycles with position. For example, the character at index 7 uses the key for
			// 7 % 5 = 2.
			switch (q % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 72;
				break;
			default:
				key = 95;
				break;
			}
			a[q] ^= key;
		}
		// The result is interned, so equal table entries share one String instance.
		return new String(a).intern();
	}

}
