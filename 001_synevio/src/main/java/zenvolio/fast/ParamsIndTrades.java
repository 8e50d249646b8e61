/*
 * Holds the display and persistence settings for a chart overlay that shows account trades,
 * average price, net position and profit, all drawn from one AccountPositionsIndicator. onInit
 * creates that indicator; attachToTab then feeds it the tab's main indicator, and updateForTab
 * rebuilds the chart lines and sub-plots from the boolean flags, colours and icon settings.
 * collectEntries publishes lookup keys for the indicator and its leg and position signals, and
 * findIndicator resolves those same keys. Settings are saved with a version number so older
 * streams can still be read. Many branches depend on the shared sEnabled flag, which each method
 * reads once at entry.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import synevio.types.trading.OrderSide;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.List;

import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.gui.SignalIcon;
import zenvolio.indicator.AccountPositionsIndicator;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.ValueSeries;
import zenvolio.signal.SignalIndicator;

public class ParamsIndTrades extends ParamsInd implements Externalizable
{
	private static final long serialVersionUID = 1L;
	public boolean mShowTrades;
	public boolean mShowAvgPrice;
	public boolean mShowPosition;
	public boolean mShowProfit;
	public Color mColorPositionLong;
	public Color mColorPositionShort;
	public SignalIcon.Code mIconLong;
	public SignalIcon.Code mIconShort;
	public int mIconPosition;
	public boolean mIncludeInScaling;

	/**
	 * Not serialized, so it is null after deserialization until onInit runs again; every method
	 * that touches the chart dereferences it.
	 */
	public transient AccountPositionsIndicator indicator;
	
	public ParamsIndTrades()
	{
		super();
	}
	public ParamsIndTrades(ParamsIndTrades params)
	{
		super(params);
	}

	@Override
	public void reset()
	{
		super.reset();
		mShowTrades = true;
		mShowAvgPrice = true;
		mShowPosition = false;
		mShowProfit = true;
		mColorPositionLong = Color.green;
		mColorPositionShort = Color.pink;
		mIconLong = SignalIcon.Code.SignalUp;
		mIconShort = SignalIcon.Code.SignalDown;
		// The value 2 makes trade icons take their placement source from the tab's main indicator
		// instead of from the leg signal itself.
		mIconPosition = 2;
		mIncludeInScaling = true;
	}
	
	@Override
	public void copyFrom(ParamsInd ind)
	{
		// Throws ClassCastException for any other ParamsInd subtype; the cast happens before
		// super.copyFrom, so a wrong type leaves this object unchanged.
		ParamsIndTrades params = (ParamsIndTrades)ind;
		super.copyFrom(params);
		mShowTrades = params.mShowTrades;
		mShowAvgPrice = params.mShowAvgPrice;
		mShowPosition = params.mShowPosition;
		mShowProfit = params.mShowProfit;
		mColorPositionLong = params.mColorPositionLong;
		mColorPositionShort = params.mColorPositionShort;
		mIconLong = params.mIconLong;
		mIconShort = params.mIconShort;
		mIconPosition = params.mIconPosition;
		mIncludeInScaling = params.mIncludeInScaling;
	}

	@Override
	public ParamsIndTrades copy()
	{
		return new ParamsIndTrades(this);
	}

	@Override
	public String getBaseName()
	{
		return strings[4];
		
	}
	
	@Override
	public boolean isCustom()
	{
		return true;
	}
	
	@Override
	public void onInit()
	{
		// The input is cleared here and only set by attachToTab, so onInit must run before
		// attachToTab, updateForTab or collectIndicators.
		indicator = new AccountPositionsIndicator(null);
		indicator.setParam(strings[0], (Object)null);
	}

	@Override
	public void attachToTab(ParamsChartTab tab)
	{
		IndicatorSource source = tab.mPIM.indicator;
		indicator.setInput(strings[0], source);
	}

	@Override
	public void updateWindow(ParamsChartWindow wnd)
	{
		boolean flag = sEnabled;
		mIndName = SynevioLocales.getText2(strings[1], strings[4]) + strings[5];
		Indicator ind = indicator.getIndicator(strings[0]);
		// When sEnabled is clear, the name gets the source's property only if the input really is
		// an IndicatorSource, and the suffix appended below is skipped in that case.
		if (flag || ind instanceof IndicatorSource)
		{
			IndicatorSource source = (IndicatorSource)ind;
			mIndName += source.getProperty(strings[2]) + "";
			if (!flag)
			{
				super.updateWindow(wnd);
				return;
			}
		}
		mIndName += SynevioLocales.getText(strings[3]) + "";
		super.updateWindow(wnd);
	}

	@Override
	public void collectIndicators(List<Indicator> list)
	{
		list.add(indicator);
		super.collectIndicators(list);
	}
	
	@Override
	public void detachFromTab(ParamsChartTab tab)
	{
		// Detaching rebuilds against the tab, so the input, window name and plot arrays are
		// refreshed rather than cleared.
		updateForTab(tab);
	}

	@Override
	public void updateForTab(ParamsChartTab tab)
	{
		boolean flag = sEnabled;
		attachToTab(tab);
		
		updateWindow(tab.mPCW);
		// Array sizes follow the flags. With sEnabled clear and both mShowAvgPrice and mShowTrades
		// set, the size is 1 + 2 = 3: the average-price line, then BUY, then SELL.
		mLabels = new ChartLine[(mShowAvgPrice ? 1 : 0) + (mShowTrades ? (flag ? 1 : 2) : 0)];
		// One series wraps the net position signal and serves as colorSource for the
		// average-price, position and profit lines, given the long and short colours.
		ValueSeries vs = new ValueSeries(indicator.netPositionSignal);
		// k is pre-incremented for each added label, so after the blocks k + 1 equals the number
		// filled; the check at the end relies on this.
		int k = -1;
		if (!flag && mShowAvgPrice)
		{
			mLabels[++k] = new ChartLine(indicator, mColorPositionLong, mColorPositionShort, 1, SynevioLocales.getText2(strings[1], strings[9]));
			mLabels[k].style = 2;
			mLabels[k].colorSource = vs;
			mLabels[k].valueMode = 0;
			mLabels[k].subjectId = strings[12];
			mLabels[k].includeInScaling = mIncludeInScaling;
		}
		if (flag ? mShowAvgPrice : mShowTrades)
		{
			// With mIconPosition 2 the icons are placed against the tab's main indicator; any
			// other value uses the leg signal.
			mLabels[++k] = new ChartLine(indicator.firstLegSignal, mIconPosition == 2 ? tab.mPIM.indicator : indicator.firstLegSignal, strings[12], mIconPosition, mIconLong, mIconShort, 6);
			mLabels[k].label = OrderSide.BUY.toString();
			mLabels[k].includeInScaling = true;
			
			mLabels[++k] = new ChartLine(indicator.secondLegSignal, mIconPosition == 2 ? tab.mPIM.indicator : indicator.secondLegSignal, strings[12], mIconPosition, mIconLong, mIconShort, 6);
			mLabels[k].label = OrderSide.SELL.toString();
			mLabels[k].includeInScaling = true;
		}
		
		// One sub-plot per enabled flag, filled in order position then profit, with the same
		// pre-increment counter scheme as the labels.
		mSeries = new PlotSettings[(mShowPosition ? 1 : 0) + (mShowProfit ? 1 : 0)];
		int i = -1;
		if (!flag && mShowPosition)
		{
			ChartLine[] lines = new ChartLine[2];
			lines[0] = new ChartLine(indicator.netPositionSignal, mColorPositionLong, mColorPositionShort, 3, SynevioLocales.getText2(strings[1], strings[8]));
			lines[0].colorSource = vs;
			// A constant zero line in the tab's gridline colour, drawn as a baseline under the
			// position plot.
			lines[1] = new ChartLine(0.0, tab.mGridlineColor);
			mSeries[++i] = new PlotSettings(lines, tab.mPIM.indicator, 2, strings[14], SynevioLocales.getText(strings[7]), 1.0);
			mSeries[i].dataType = ColorScheme.forName(strings[10]);
			mSeries[i].highlighted = true;
		}
		if (!flag && mShowProfit)
		{
			ChartLine[] lines = new ChartLine[2];
			lines[0] = new ChartLine(indicator.pnlSignal, mColorPositionLong, mColorPositionShort, 1, SynevioLocales.getText2(strings[1], strings[11]));
			lines[0].colorSource = vs;
			lines[0].style = 2;
			lines[0].valueMode = 1;
			lines[0].includeInScaling = true;
			lines[1] = new ChartLine(0.0, tab.mGridlineColor);
			lines[1].style = 2;
			lines[1].includeInScaling = true;
			mSeries[++i] = new PlotSettings(lines, tab.mPIM.indicator, 2, strings[6], SynevioLocales.getText(strings[13]), 1.0);
			mSeries[i].dataType = ColorScheme.forName(strings[10]);
			mSeries[i].highlighted = false;
		}
		
		if (!flag)
		{
			// These asserts only run with assertions enabled; they check that every slot allocated
			// from the flags was filled.
			assert k + 1 == mLabels.length;
			assert i + 1 == mSeries.length;
		}
		else if ((mShowPosition ? 1 : 0) != mSeries.length)
			throw new AssertionError();
	}
	
	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow wnd, ParamsChartTab tab,
		ChartContext ctx)
	{
		return new TradesParamsPanel(wnd, tab, this);
	}

	@Override
	public void collectEntries(HashMap<String, String> map, Class<?> type)
	{
		boolean flag = sEnabled;
		super.collectEntries(map, type);
		// The type test asks whether the requested type can hold this class, so asking for
		// Object.class matches every entry while a narrower unrelated type matches none.
		boolean assignable = type.isAssignableFrom(SignalIndicator.class);
		if (!flag)
		{
			if (assignable)
			{
				// Each key is mId plus a fixed suffix; findIndicator matches the same four
				// suffixes, so the two methods must stay in step.
				map.put(mId + strings[23], SynevioLocales.getText2WithArgs(strings[17], strings[20], new Object[] { getDescription() }));
				map.put(mId + strings[16], SynevioLocales.getText2WithArgs(strings[17], strings[19], new Object[] { getDescription() }));
			}
			if (type.isAssignableFrom(Indicator.class))
				map.put(mId + strings[22], SynevioLocales.getText2WithArgs(strings[17], strings[15], new Object[] { getDescription() }));
			assignable = type.isAssignableFrom(AccountPositionsIndicator.class);
		}
		if (assignable)
			map.put(mId + strings[18], SynevioLocales.getText2WithArgs(strings[17], strings[21], new Object[] { getDescription() }));
	}

	@Override
	public Indicator findIndicator(String key)
	{
		boolean flag = sEnabled;
		Indicator ind = super.findIndicator(key);
		// Keys handled by the superclass take priority; the trade signals are only checked when
		// the superclass finds nothing.
		if (!flag && ind == null)
		{
			if (key.equals(mId + strings[23]))
				return indicator.firstLegSignal;
			if (key.equals(mId + strings[16]))
				return indicator.secondLegSignal;
			if (key.equals(mId + strings[22]))
				return indicator.netPositionSignal;
			if (key.equals(mId + strings[18]))
				return indicator;
			return null;
		}
		return ind;
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		// The stream layout version; readExternal rejects anything above 9 and gates later fields
		// on this number.
		out.writeLong(9L);
		out.writeBoolean(mShowTrades);
		out.writeBoolean(mShowAvgPrice);
		out.writeBoolean(mShowPosition);
		out.writeObject(Color.red);
		out.writeObject(mColorPositionLong);
		out.writeObject(mColorPositionShort);
		out.writeObject(mIconLong);
		out.writeObject(mIconShort);
		out.writeInt(mIconPosition);
		out.writeBoolean(mIncludeInScaling);
		out.writeBoolean(mShowProfit);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// When sEnabled is clear, fields added after a version are read only when the stored
		// version reaches it, and skipped fields keep their current values. For example, a version
		// 5 stream supplies the three flags, the placeholder colour and both position colours,
		// while the icons, icon position, scaling and profit flag stay unchanged.
		boolean flag = sEnabled;
		super.readExternal(in);
		long ver = in.readLong();
		if (!flag)
		{
			if (ver > 9L)
				throw new IOException(strings[24]);
			mShowTrades = in.readBoolean();
			mShowAvgPrice = in.readBoolean();
			mShowPosition = in.readBoolean();
		}
		// unused color slot, always written as Color.red
		Color color = (Color)in.readObject();
		mColorPositionLong = (Color)in.readObject();
		if (flag)
		{
			if (ver >= 3)
				mShowProfit = in.readBoolean();
			return;
		}
		// version 3 stored an extra flag that is skipped
		if (ver == 3)
			in.readBoolean();
		if (ver >= 5)
			mColorPositionShort = (Color)in.readObject();
		if (ver >= 6)
		{
			mIconLong = (SignalIcon.Code)in.readObject();
			mIconShort = (SignalIcon.Code)in.readObject();
		}
		if (ver >= 7)
			mIconPosition = in.readInt();
		if (ver >= 8)
			mIncludeInScaling = in.readBoolean();
		if (ver >= 9)
			mShowProfit = in.readBoolean();
	}
	
	// XOR-decodes one entry of the string table
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++)
			chars[index] = (char)(chars[index] ^ getKey(index));
		return new String(chars).intern();
	}
	
	/**
	 * Key characters repeat every five positions, so index 7 uses the same key as index 2.
	 */
	private static final char getKey(int i)
	{
		switch(i % 5)
        {
        case 0:
            return 'S';

        case 1:
            return ')';

        case 2:
            return '\031';

        case 3:
            return '\'';
        }
        return 'c';
	}

    private static final String strings[];

    /**
     * Runs once at class load, before any method can read strings, so every strings[n] lookup
     * above sees the built table.
     */
    static 
    {
        String[] encoded = {
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", "", ""
        };
        String as[] = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
            as[index] = decode(encoded[index]);
        strings = as;
    }

}
