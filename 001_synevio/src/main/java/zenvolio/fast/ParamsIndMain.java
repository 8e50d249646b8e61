package zenvolio.fast;

import java.awt.GridLayout;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTextField;

import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSource;

/**
 * The main price series of a chart tab: the bars of a symbol (or of a spread of two symbols) over which the tab's
 * other indicators are computed and drawn.
 */
public class ParamsIndMain extends ParamsInd implements Externalizable {

	private static final long serialVersionUID = 1L;

	/** The symbol of the bars, and the second symbol of a spread. */
	public String mSymbol;
	public String mSymbol2;
	/** 0: the symbol alone, 1: weighted legs, 2: the spread's own quote. */
	public int mSpreadType;
	/** Length of a bar in seconds. */
	public int mBarPeriod;
	/** Number of bars of history loaded. */
	public int mBarCount;
	/** Bars mode: whether the open tick is drawn; markers mode: the marker shape. */
	public boolean mDrawOpenTick;
	public int mMarkerType;

	/** The bars; the indicators of the tab read them. */
	public transient IndicatorSource indicator;
	public transient IndicatorSource mCachedIndicator;

	public ParamsIndMain() {
	}

	public ParamsIndMain(ParamsIndMain other) {
		super(other);
	}

	@Override
	public void reset() {
		super.reset();
		mSymbol = AppContext2.getInstance().symbol;
		mSymbol2 = null;
		mSpreadType = 0;
		mBarPeriod = 60;
		mBarCount = 500;
	}

	/** Sets the default settings of a new main series. */
	public void initDefaults() {
		reset();
		buildName(null);
	}

	@Override
	public void copyFrom(ParamsInd other) {
		super.copyFrom(other);
		ParamsIndMain src = (ParamsIndMain) other;
		mSymbol = src.mSymbol;
		mSymbol2 = src.mSymbol2;
		mSpreadType = src.mSpreadType;
		mBarPeriod = src.mBarPeriod;
		mBarCount = src.mBarCount;
		mDrawOpenTick = src.mDrawOpenTick;
		mMarkerType = src.mMarkerType;
	}

	@Override
	public ParamsIndMain copy() {
		return new ParamsIndMain(this);
	}

	@Override
	public String getBaseName() {
		return mSymbol == null ? "" : mSymbol;
	}

	/** Makes the series of the bars. */
	public void createIndicator() {
		indicator = new IndicatorSource(mId, mIndName, mSymbol);
	}

	/** Names the series after its symbol(s). */
	public void buildName(ParamsChartWindow pcw) {
		mIndName = mSymbol2 == null || mSpreadType == 0 ? getBaseName() : mSymbol + "-" + mSymbol2;
	}

	@Override
	public void updateWindow(ParamsChartWindow window) {
		buildName(window);
		super.updateWindow(window);
	}

	/** Puts another symbol in place of the first (or the second) one. */
	public void replaceSymbol(String symbol, boolean second) {
		if (second)
			mSymbol2 = symbol;
		else
			mSymbol = symbol;
		indicator = null;
		mCachedIndicator = null;
		buildName(mPct == null ? null : mPct.mPCW);
	}

	@Override
	public void attachToTab(ParamsChartTab tab) {
		if (indicator == null) {
			if (mCachedIndicator == null)
				createIndicator();
			else
				indicator = mCachedIndicator;
		}
		mCachedIndicator = indicator;
		indicator.barPeriod = mBarPeriod * 1000.0;
		mSeries = new PlotSettings[] { new PlotSettings(new ChartLine[0], indicator, 0, mIndName, mSymbol, 1.0) };
	}

	@Override
	public void detachFromTab(ParamsChartTab tab) {
	}

	@Override
	public void updateForTab(ParamsChartTab tab) {
		if (indicator == null)
			attachToTab(tab);
	}

	@Override
	public void collectIndicators(java.util.List<Indicator> list) {
		if (indicator != null && !list.contains(indicator))
			list.add(indicator);
		super.collectIndicators(list);
	}

	@Override
	public void collectEntries(HashMap<String, String> map, Class<?> type) {
		if (type.isAssignableFrom(IndicatorSource.class))
			map.put(mId, mIndName);
	}

	@Override
	public Indicator findIndicator(String key) {
		return mId.equals(key) ? indicator : null;
	}

	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow window, ParamsChartTab tab, ChartContext context) {
		final JTextField symbol = new JTextField(mSymbol, 12);
		final JTextField period = new JTextField(String.valueOf(mBarPeriod), 6);
		ParamsInputPanel panel = new ParamsInputPanel(window, tab, this) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean checkValue() {
				try {
					return !symbol.getText().trim().isEmpty() && Integer.parseInt(period.getText().trim()) > 0;
				} catch (NumberFormatException e) {
					return false;
				}
			}

			@Override
			public void populate() {
				symbol.setText(mSymbol);
				period.setText(String.valueOf(mBarPeriod));
			}

			@Override
			public void applyChanges() {
				mBarPeriod = Integer.parseInt(period.getText().trim());
				replaceSymbol(symbol.getText().trim(), false);
			}
		};
		panel.setLayout(new GridLayout(2, 2, 4, 4));
		panel.add(new JLabel("Symbol"));
		panel.add(symbol);
		panel.add(new JLabel("Bar period (s)"));
		panel.add(period);
		return panel;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeLong(1);
		out.writeObject(mSymbol);
		out.writeObject(mSymbol2);
		out.writeInt(mSpreadType);
		out.writeInt(mBarPeriod);
		out.writeInt(mBarCount);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		long version = in.readLong();
		if (version > 1)
			throw new IOException(ParamsIndMain.class.getName() + " " + version);
		mSymbol = (String) in.readObject();
		mSymbol2 = (String) in.readObject();
		mSpreadType = in.readInt();
		mBarPeriod = in.readInt();
		mBarCount = in.readInt();
	}
}
