/*
 * Holds the settings of a multi-line chart indicator (four bar counts and six line colours),
 * builds a network of channel, shift and band indicators from them, and exposes those indicators
 * to the chart. onInit only creates the indicator objects; attachToTab then takes the tab's source
 * indicator and feeds it, the bar counts and the intermediate lines into their parameters, so
 * onInit must run first. detachFromTab allocates the plot series and its six line slots, and
 * updateForTab fills those slots and picks the series colour scheme. Only the settings persist
 * through writeExternal/readExternal under a format version; the indicator fields are transient
 * and are rebuilt.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.BandLine;
import zenvolio.indicator.ChannelIndicator;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.ShiftIndicator;
import zenvolio.quotes.Instrument;

public class ParamsIndIchimoku extends ParamsInd implements Externalizable {
	private static final long serialVersionUID = 1;
	
	/**
	 * Bar counts used as channel periods and shift amounts in attachToTab; reset sets base 26,
	 * conversion 9, leading 52 and lagging 26.
	 */
	public int mBaseBars;
	public int mConversionBars;
	public int mLeadingBars;
	public int mLaggingBars;
	
	/**
	 * Colours are handed to the ChartLine objects built in updateForTab and are persisted with
	 * writeObject.
	 */
	public Color mBaseColor;
	public Color mConversionColor;
	public Color mLeadingAColor;
	public Color mLeadingBColor;
	
	public Color mPriceColor;
	public Color mLaggedPriceColor;
	
	// indicators created in onInit() and wired up in attachToTab()
	public transient IndicatorSource source;
	public transient ChannelIndicator conversionLine;
	public transient ChannelIndicator baseLine;
	public transient ShiftIndicator conversionIndicator;
	public transient ShiftIndicator baseIndicator;
	public transient BandLine cloudIndicator;
	public transient ChannelIndicator leadingIndicator;
	public transient ShiftIndicator priceIndicator;
	public transient ShiftIndicator laggedPriceIndicator;
	
	/**
	 * Table of indicator id suffixes, parameter keys and locale keys, decoded once when the class
	 * is initialised.
	 */
	private static final String[] strings = unmask(new String[] {
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", ""
	});
	
	// reverses the XOR masking of the string table (five-value repeating key)
	private static String[] unmask(String[] masked)
	{
		// Decoding overwrites the passed array in place; the key cycles with the character's
		// position, so applying the same XOR again restores the input.
		for(int s=0; s<masked.length; s++)
		{
			char[] chars = masked[s].toCharArray();
			for(int c=0; c<chars.length; c++)
			{
				int key;
				switch(c % 5)
				{
					case 0: key = 3; break;
					case 1: key = 9; break;
					case 2: key = 63; break;
					case 3: key = 72; break;
					default: key = 6; break;
				}
				chars[c] = (char)(chars[c] ^ key);
			}
			masked[s] = new String(chars).intern();
		}
		return masked;
	}
	
	public ParamsIndIchimoku()
	{
		super();
	}
	
	public ParamsIndIchimoku(ParamsIndIchimoku other)
	{
		super(other);
	}
	
	@Override
	public void reset()
	{
		// source is dropped so the object holds no tab input until attachToTab assigns one again.
		super.reset();
		mBaseBars = 26;
		mConversionBars = 9;
		mLeadingBars = 52;
		mLaggingBars = 26;
		
		mConversionColor = ChartColors.ichimokuConversion;
		mBaseColor = ChartColors.ichimokuBase;
		
		mLeadingAColor = ChartColors.ichimokuLeadingA;
		mLeadingBColor = ChartColors.ichimokuLeadingB;
		mLaggedPriceColor = ChartColors.ichimokuLagged;
		mPriceColor = ChartColors.ichimokuPrice;
		
		source = null;
	}
	
	@Override
	public void copyFrom(ParamsInd other)
	{
		// The cast throws ClassCastException if other is a different ParamsInd subclass; the
		// source is cleared so the copy is not tied to the original's tab.
		ParamsIndIchimoku p = (ParamsIndIchimoku)other;
		super.copyFrom(p);
		
		mBaseBars = p.mBaseBars;
		mConversionBars = p.mConversionBars;
		mLeadingBars = p.mLeadingBars;
		mLaggingBars = p.mLaggingBars;
		
		mConversionColor = p.mConversionColor;
		mBaseColor = p.mBaseColor;
		
		mLeadingAColor = p.mLeadingAColor;
		mLeadingBColor = p.mLeadingBColor;
		mLaggedPriceColor = p.mLaggedPriceColor;
		mPriceColor = p.mPriceColor;
		
		source = null;
	}
	
	@Override
	public ParamsIndIchimoku copy()
	{
		return new ParamsIndIchimoku(this);
	}
	
	@Override
	public String getBaseName()
	{		
		return strings[8];
	}
	
	@Override
	public void onInit()
	{
		// Each id is mId plus a fixed suffix; findIndicator and collectEntries match these same
		// suffixes, so all three places must stay in step.
		baseLine = new ChannelIndicator(mId+strings[18]);
		conversionLine = new ChannelIndicator(mId+strings[19]);
		
		baseIndicator = new ShiftIndicator(mId+strings[14]);
		conversionIndicator = new ShiftIndicator(mId+strings[13]);
		priceIndicator = new ShiftIndicator(mId+strings[11]);
		laggedPriceIndicator = new ShiftIndicator(mId+strings[15]);
		cloudIndicator = new BandLine(mId+strings[10]);
		leadingIndicator = new ChannelIndicator(mId+strings[9]);
	}
	
	@Override
	public void attachToTab(ParamsChartTab tab)
	{
		// Every line derives from the tab's source: baseLine and conversionLine are channels over
		// it with periods mBaseBars and mConversionBars, and leadingIndicator is a third channel
		// with period mLeadingBars.
		source = tab.mPIM.indicator;
		baseLine.setParam(strings[28],source);
		baseLine.setParam(strings[27], mBaseBars);
		baseLine.setParam(strings[23], 0.0);
		
		conversionLine.setParam(strings[28],source);
		conversionLine.setParam(strings[27], mConversionBars);
		conversionLine.setParam(strings[23], 0.0);
		
		// baseIndicator, conversionIndicator and priceIndicator are all shifted by mBaseBars (26
		// with defaults).
		baseIndicator.setParam(strings[25],baseLine);
		baseIndicator.setParam(strings[22],mBaseBars);
		
		conversionIndicator.setParam(strings[25],conversionLine);
		conversionIndicator.setParam(strings[22],mBaseBars);
		
		priceIndicator.setParam(strings[25],source);
		priceIndicator.setParam(strings[22],mBaseBars);
		
		laggedPriceIndicator.setParam(strings[25],source);
		// The lagged price is shifted by both counts added together, so the defaults give 26 + 26
		// = 52 bars.
		laggedPriceIndicator.setParam(strings[22],mBaseBars+mLaggingBars);
		
		// The band takes baseLine and conversionLine as its two inputs, with two further
		// parameters both set to 0.5.
		cloudIndicator.setParam(strings[26],baseLine);
		cloudIndicator.setParam(strings[24],conversionLine);
		cloudIndicator.setParam(strings[21], 0.5);
		cloudIndicator.setParam(strings[20], 0.5);
		
		leadingIndicator.setParam(strings[28],source);
		leadingIndicator.setParam(strings[27], mLeadingBars);
		leadingIndicator.setParam(strings[23], 0.0);
		
	}
	
	@Override
	public void updateWindow(ParamsChartWindow pcw)
	{
		// The display name is the localised base name followed by the conversion, base, leading
		// and lagging counts in that order.
		mIndName = SynevioLocales.getText2(strings[4],strings[8])+""+mConversionBars+""+mBaseBars+""+mLeadingBars+""+mLaggingBars+"";
		super.updateWindow(pcw);
	}
	
	@Override
	public void setChartNum(int n)
	{
		super.setChartNum(n);
	}
	
	@Override
	public void detachFromTab(ParamsChartTab tab)
	{
		// Refreshes the name and re-wires the indicators before building the series, so the lines
		// created in updateForTab use current settings.
		ParamsChartWindow w = tab.mPCW;
		updateWindow(w);
		attachToTab(tab);
		
		ChartLine[] p = new ChartLine[6];
		PlotSettings[] s = new PlotSettings[1];
		// mSeries is replaced before updateForTab runs, because updateForTab reads
		// mSeries[0].points.
		this.mSeries=s;
		int i=-1;
		int pi=-1;
		
		// The single PlotSettings entry is built only when sEnabled is false; it shares the
		// six-slot array p that updateForTab fills.
		if(!sEnabled)
		{
			assert pi+1 == p.length;
			i++;
			s[i] = new PlotSettings(p,source,2,mIndName,SynevioLocales.getText(strings[16]),1.0);
			s[i].locked=false;
			s[i].highlighted=false;
		}
		assert i+1 == s.length;
		
		updateForTab(tab);
	}
	
	@Override
	public void updateForTab(ParamsChartTab tab)
	{
		// Repeats updateWindow and attachToTab so a settings change is applied without a full
		// detach.
		ParamsChartWindow w = tab.mPCW;
		updateWindow(w);
		attachToTab(tab);
		
		ChartLine []p = mSeries[0].points;
		int i=0;
		
		// Slots 0 to 5 are filled in a fixed order (price, lagged price, band, leading, base,
		// conversion), matching the six-element array from detachFromTab; the two price lines use
		// style 2, the rest style 1.
		p[i] = new ChartLine(priceIndicator,mPriceColor,1);
		p[i].style=2;
		p[i].label=SynevioLocales.getText2(strings[4],strings[3]);
		i++;
		
		p[i] = new ChartLine(laggedPriceIndicator,mLaggedPriceColor,1);
		p[i].style=2;
		p[i].label=SynevioLocales.getText2(strings[4],strings[1]);
		i++;

		p[i] = new ChartLine(cloudIndicator,mLeadingAColor,1);
		p[i].style=1;
		p[i].label=SynevioLocales.getText2(strings[4],strings[7]);
		i++;
		
		p[i] = new ChartLine(leadingIndicator,mLeadingBColor,1);
		p[i].style=1;
		p[i].label=SynevioLocales.getText2(strings[4],strings[6]);
		i++;
		
		p[i] = new ChartLine(baseIndicator,mBaseColor,1);
		p[i].style=1;
		p[i].label=SynevioLocales.getText2(strings[4],strings[2]);
		i++;
		
		p[i] = new ChartLine(conversionIndicator,mConversionColor,1);
		p[i].style=1;
		p[i].label=SynevioLocales.getText2(strings[4],strings[5]);
		
		Instrument securityName = source.instrument;
		// The colour scheme follows the instrument's symbol; only when sEnabled is false and the
		// instrument is null does it fall back to a fixed name from the table.
		ColorScheme cs = (sEnabled)?ColorScheme.forName(securityName.symbol):(securityName==null?ColorScheme.forName(strings[0]):ColorScheme.forName(securityName.symbol));
		mSeries[0].dataType=cs;
	}
	
	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab ptab, ChartContext tc)
	{
		return new IchimokuSettingsPanel(pcw,ptab,this);
	}
	
	@Override
	public void collectEntries(HashMap<String, String> s, Class<?> t)
	{
		super.collectEntries(s, t);
		// isAssignableFrom is true when t is Indicator or one of its supertypes; six entries are
		// added, each described with getDescription(), while baseLine and conversionLine are left
		// out.
		if(!sEnabled && t.isAssignableFrom(Indicator.class))
		{
			s.put(mId+strings[11], SynevioLocales.getText2WithArgs(strings[12], strings[11], new Object[]{getDescription()}));
			s.put(mId+strings[15], SynevioLocales.getText2WithArgs(strings[12], strings[15], new Object[]{getDescription()}));
			s.put(mId+strings[13], SynevioLocales.getText2WithArgs(strings[12], strings[13], new Object[]{getDescription()}));
			s.put(mId+strings[14], SynevioLocales.getText2WithArgs(strings[12], strings[14], new Object[]{getDescription()}));
			s.put(mId+strings[10], SynevioLocales.getText2WithArgs(strings[12], strings[10], new Object[]{getDescription()}));
			s.put(mId+strings[9], SynevioLocales.getText2WithArgs(strings[12], strings[9], new Object[]{getDescription()}));
		}
	}
	
	@Override
	public Indicator findIndicator(String name)
	{
		// A superclass result takes priority; otherwise the same six ids as in collectEntries are
		// matched, and any other name gives null.
		Indicator r = super.findIndicator(name);
		if(r!=null || sEnabled)
			return r;
		
		if(name.equals(mId+strings[11]))
			return priceIndicator;
		if(name.equals(mId+strings[15]))
			return laggedPriceIndicator;
		if(name.equals(mId+strings[10]))
			return cloudIndicator;
		if(name.equals(mId+strings[9]))
			return leadingIndicator;
		if(name.equals(mId+strings[14]))
			return baseIndicator;
		if(name.equals(mId+strings[13]))
			return conversionIndicator;
		
		return null;
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		// Writes format version 2 after the superclass data, then four ints and six colours;
		// readExternal reads them back in exactly this order.
		out.writeLong(2);
		
		out.writeInt(mBaseBars);
		out.writeInt(mConversionBars);
		out.writeInt(mLeadingBars);
		out.writeInt(mLaggingBars);
		
		out.writeObject(mBaseColor);
		out.writeObject(mConversionColor);
		out.writeObject(mLeadingAColor);
		out.writeObject(mLeadingBColor);
		
		out.writeObject(mPriceColor);
		out.writeObject(mLaggedPriceColor);
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException
	{
		super.readExternal(in);
		long version = in.readLong();
		// When sEnabled is true, data older than version 2 is skipped; otherwise versions above 2
		// raise IOException, version 0 is skipped, and versions 1 and 2 share one layout. Skipped
		// fields keep their current values.
		if(sEnabled)
		{
			if(version<2)
				return;
		}
		else
		{
			if(version>2)
				throw new IOException(strings[17]);
			if(version<1)
				return;
		}
		
		mBaseBars = in.readInt();
		mConversionBars = in.readInt();
		mLeadingBars = in.readInt();
		mLaggingBars = in.readInt();
		
		mBaseColor = (Color)in.readObject();
		mConversionColor = (Color)in.readObject();
		mLeadingAColor = (Color)in.readObject();
		mLeadingBColor = (Color)in.readObject();
		
		mPriceColor = (Color)in.readObject();
		mLaggedPriceColor = (Color)in.readObject();
	}
	
}
