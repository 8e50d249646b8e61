/*
 * Stores the settings of an oscillator line (period, smoothing selector, line colour and width)
 * and wires them into two indicator objects fed by the tab's input indicator. It also builds a
 * one-series plot with three grey reference levels and writes its settings in a versioned
 * Externalizable format. reset supplies defaults, and onInit creates the transient indicator
 * objects that attachToTab configures, so onInit must run before attachToTab, detachFromTab or
 * updateForTab. updateForTab rewrites slot 3 of the series built by detachFromTab, so it needs
 * mSeries to exist already.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;

import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.AroonIndicator;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.PartIndicator;

public class ParamsIndWilliamsR extends ParamsInd implements Serializable, Externalizable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Period handed to williamsRIndicator in attachToTab and shown in the indicator name; reset
	 * sets 14.
	 */
	public int mRPeriod;
	/**
	 * Passed to smoothedIndicator in attachToTab; reset sets -1.
	 */
	public int mSmoothWhat;
	public Color mLineColor;
	public int mLineWidth;
	
	//Transient objects
	public transient AroonIndicator williamsRIndicator;
	public transient PartIndicator smoothedIndicator;
	public transient Indicator indicator;
	
	private static final String[] strings;
	
	//Strings are XOR-decoded with a repeating five-value key
	static {
		// Each character is XORed with the key chosen by its position mod 5, and the result is
		// interned so every lookup through strings[] shares one instance.
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for(int i=0;i<encoded.length;i++){
			char[] chars = encoded[i].toCharArray();
			int j=0;
			while (j<chars.length) {
				int key;
				int xm = j%5;
				if(xm==0){key=7;}
				else if(xm==1){key=11;}
				else if(xm==2){key=59;}
				else if(xm==3){key=30;}
				else{key=79;}
				chars[j] = (char)(chars[j]^key);
				j++;
			}
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}
	
	public ParamsIndWilliamsR()
	{
	}
	
	public ParamsIndWilliamsR(ParamsIndWilliamsR other)
	{
		super(other);
	}
	
	@Override
	public void reset()
	{
		super.reset();
		mRPeriod = 14;
		mSmoothWhat = -1;
		mLineColor = Color.RED;
		mLineWidth = 1;
		
		// Clearing the cached input indicator makes attachToTab fetch it again from the tab.
		indicator = null;
	}
	
	@Override
	public void copyFrom(ParamsInd other)
	{
		// A ParamsInd of another subclass makes this cast throw ClassCastException.
		ParamsIndWilliamsR obj = (ParamsIndWilliamsR)other;
		super.copyFrom(other);
		
		mRPeriod = obj.mRPeriod;
		mSmoothWhat = obj.mSmoothWhat;
		mLineColor = obj.mLineColor;
		mLineWidth = obj.mLineWidth;
		
		indicator = null;
	}
	
	@Override
	public ParamsIndWilliamsR copy()
	{
		return new ParamsIndWilliamsR(this);
	}
	
	@Override
	public String getBaseName()
	{
		return strings[0];
	}

	@Override
	public void onInit()
	{
		williamsRIndicator = new AroonIndicator(null);
		smoothedIndicator = new PartIndicator(null);
	}
	
	@Override
	public void attachToTab(ParamsChartTab tab)
	{
		// williamsRIndicator and smoothedIndicator must already exist from onInit, or these calls
		// throw NullPointerException.
		indicator = tab.mPIM.indicator;
		
		williamsRIndicator.setParam(strings[8], indicator);
		williamsRIndicator.setParam(strings[7], mRPeriod);
		smoothedIndicator.setParam(strings[6], indicator);
		smoothedIndicator.setParam(strings[5], mSmoothWhat);
	}
	
	@Override
	public void updateWindow(ParamsChartWindow window)
	{
		// The name is the localized base name, a separator string and the period, so a period of
		// 14 gives a name ending in 14.
		mIndName = SynevioLocales.getText2(strings[1], strings[0]) + strings[2] + mRPeriod + "";
		super.updateWindow(window);
	}

	@Override
	public void setChartNum(int num)
	{
		super.setChartNum(num);
	}

	@Override
	public void detachFromTab(ParamsChartTab tab)
	{
		updateWindow(tab.mPCW);
		attachToTab(tab);
		
		// si holds the last filled slot: slots 0 to 2 are grey levels at -80, -20 and -50, and
		// slot 3 is the indicator line.
		int sh=-1,si=-1,sl=-1;
		ChartLine[] lbs = new ChartLine[4];
		
		si++;lbs[si] = new ChartLine(-80.0,Color.GRAY);
		lbs[si].placement = 0;lbs[si].lineWidth = 1; lbs[si].style = 5;
		si++;lbs[si] = new ChartLine(-20.0,Color.GRAY);
		lbs[si].placement = 0;lbs[si].lineWidth = 1; lbs[si].style = 5;
		si++;lbs[si] = new ChartLine(-50.0,Color.GRAY);
		lbs[si].placement = 0;lbs[si].lineWidth = 1; lbs[si].style = 5;
		
		si++;lbs[si] = new ChartLine(williamsRIndicator,mLineColor,1);
		lbs[si].placement = 0;lbs[si].lineWidth = mLineWidth;
		lbs[si].placement = 0;lbs[si].lineWidth = mLineWidth;
		
		if (!sEnabled)
		{
			// After four increments si is 3, so every slot of lbs has been filled.
			assert si+1 == lbs.length;
			
			mSeries = new PlotSettings[1];
			mSeries[++sl] = new PlotSettings(lbs,williamsRIndicator,3,
					mIndName,SynevioLocales.getText(strings[11]),1.0);
			mSeries[0].description = strings[12];
			mSeries[0].locked = false;
			
			mSeries[0].seriesIndex = 3;
			// The range -110 to 10 leaves 10 units of margin beyond the 0 and -100 bands listed in
			// zValues.
			mSeries[0].minValue = -110.0; mSeries[0].maxValue = 10.0;
			mSeries[0].yValues = new double[]{-20,-50,-80};
			mSeries[0].zValues = new double[]{0,-20,-50,-80,-100};
			mSeries[0].dataType = ColorScheme.forName(strings[10]);
			
			updateForTab(tab);
		}
	}
	
	@Override
	public void updateForTab(ParamsChartTab tab)
	{
		updateWindow(tab.mPCW);
		attachToTab(tab);
		
		// Starting at 2 makes the increment target slot 3, the indicator line, and leaves the
		// three reference levels as detachFromTab built them.
		int si=2;
		ChartLine[] lbs = mSeries[0].points;
		
		si++;lbs[si] = new ChartLine(williamsRIndicator,mLineColor,1);
		lbs[si].placement = 0;lbs[si].lineWidth = mLineWidth;
		lbs[si].label = SynevioLocales.getText2(strings[1], strings[3]);
	}
	
	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow window, ParamsChartTab tab, ChartContext form)
	{	
		return new WilliamsRPanel(window,tab,this);
	}
	
	@Override
	public void collectEntries(HashMap<String,String> entries, Class<?> filterClass)
	{
		super.collectEntries(entries, filterClass);
		
		if (sEnabled)return;
		// The indicator is offered only when the filter class is AroonIndicator or one of its
		// supertypes.
		if (filterClass.isAssignableFrom(AroonIndicator.class))
			entries.put(mId+strings[9], mIndName);
	}
	
	@Override
	public Indicator findIndicator(String targetId)
	{
		Indicator result = super.findIndicator(targetId);
		if(sEnabled)return result;
		if (result != null) return result;
		
		// This id matches the key registered in collectEntries, so a caller that picks that entry
		// gets williamsRIndicator back.
		if (targetId.equals(mId+strings[9])) return williamsRIndicator;
		
		return null;
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		// Format version 2 follows the base data, and readExternal reads the fields in this same
		// order.
		out.writeLong(2L);
		
		out.writeInt(mRPeriod);
		out.writeInt(mSmoothWhat);
		out.writeObject(mLineColor);
		out.writeInt(mLineWidth);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		
		long version = in.readLong();
		long minVersion = 2L;
		
		// When sEnabled is false, versions above 2 are rejected and versions 1 and 2 read all four
		// fields. Version 0 or below leaves the fields unchanged. When sEnabled is true, only
		// version 2 or higher reads them.
		if (!sEnabled)
		{
			if (version > 2) throw new IOException(strings[4]);
			minVersion = 1L;
		}
		
		if (version >= minVersion)
		{
			mRPeriod = in.readInt();
			mSmoothWhat = in.readInt();
			mLineColor = (Color)(in.readObject());
			mLineWidth = in.readInt();
		}
	}
}
