/*
 * Holds the settings for a candle-pattern signal that draws an icon above or below a subject
 * indicator, which is chosen by id. The candle id list, the position flag and the icon code are
 * fed into a SignalIndicator created in onInit, so onInit must run before attachToTab or
 * updateForTab. The subject is looked up by id on every attach, and collectMap can replace that
 * id. updateForTab builds a single chart label linking the signal to the subject. writeExternal
 * and readExternal share a version-1 layout: the candle count, each id, the position flag, the
 * icon code and then the subject id.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import zenvolio.gui.PlotSettings;
import zenvolio.gui.ChartLine;
import zenvolio.gui.SignalIcon;
import zenvolio.indicator.Indicator;
import zenvolio.signal.SignalIndicator;

public class ParamsSigCandle extends ParamsInd implements Externalizable {
	private static final long serialVersionUID = 1L;
	
	public String mSubjectId; //Id of the subject indicator
	/**
	 * Order matters: updateWindow names the signal after the first id only.
	 */
	public ArrayList<Integer> mCandleIds;
	public boolean mDisplayAbove; //Display the icon above the subject when true
	public SignalIcon.Code mDisplayIcon; //The icon which should be displayed for this signal
	
	//Transient objects
	public transient Indicator indicator;
	public transient SignalIndicator signal;
	
	/**
	 * One provider is shared by all instances and set on every label built in updateForTab.
	 */
	private static SignalIconProvider defaultOptions = new SignalIconProvider();
	
	private static final String[] strings;
	
	//Strings are XOR-decoded with a repeating five-value key
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for(int i=0;i<encoded.length;i++){
			char[] chars = encoded[i].toCharArray();
			int j=0;
			while (j<chars.length) {
				int key;
				int xm = j%5;
				if(xm==0){key=47;}
				else if(xm==1){key=77;}
				else if(xm==2){key=54;}
				else if(xm==3){key=110;}
				else{key=15;}
				chars[j] = (char)(chars[j]^key);
				j++;
			}
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}
	
	public ParamsSigCandle()
	{
	}
	
	public ParamsSigCandle(ParamsSigCandle other)
	{
		super(other);
	}
	
	@Override
	public void reset()
	{
		super.reset();
		mCandleIds = new ArrayList<Integer>();
		mDisplayAbove = true;
		mDisplayIcon = SignalIcon.Code.SignalUp;
		mSubjectId = strings[8];
		signal = null;
	}
	
	@Override
	public void copyFrom(ParamsInd other)
	{
		ParamsSigCandle obj = (ParamsSigCandle)other;
		super.copyFrom(other);
		
		// Copying into a new list keeps later edits on either instance from reaching the other.
		mCandleIds = new ArrayList<Integer>(obj.mCandleIds);
		mDisplayAbove = obj.mDisplayAbove;
		mDisplayIcon = obj.mDisplayIcon;
		mSubjectId = obj.mSubjectId;
		signal = null;
	}
	
	@Override
	public ParamsSigCandle copy()
	{
		return new ParamsSigCandle(this);
	}
	
	@Override
	public String getBaseName()
	{
		return strings[4];
	}
	
	@Override
	public void collectIndicators(List<Indicator> indList)
	{
		// signal is null until onInit runs, so calling this earlier adds null to the list.
		indList.add(signal);
		super.collectIndicators(indList);
	}

	@Override
	public void onInit()
	{
		signal = new SignalIndicator(mId+strings[6]);
	}
	
	@Override
	public void attachToTab(ParamsChartTab tab)
	{
		boolean _m = sEnabled;
		// When sEnabled is false and no indicator matches mSubjectId, the signal gets a null input
		// and the method returns without setting the position or the candle ids.
		indicator = resolveIndicator(tab.mPCW, tab, mSubjectId);
		
		if(!sEnabled)
		{
			if (indicator == null)
			{
				signal.setParam(strings[11], (Indicator)null);
				return;
			}
			
			signal.setParam(strings[11], indicator);
		}
		// A value of -1.0 places the icon above the subject and 1.0 places it below.
		signal.setParam(strings[10], mDisplayAbove ? -1.0 : 1.0);
		
		StringBuilder candleIds = new StringBuilder(100);
		Iterator<Integer> ci = mCandleIds.iterator();
		// With sEnabled false the loop appends every id in list order with no separator, then
		// passes the string to the signal and returns. For example, ids [3, 12] give "312", and an
		// empty list gives an empty string.
		ends1:for(boolean b=!_m;;)
		{
			Object candleId;
			if(b)
			{
				if (ci.hasNext())
				{
					b=false;
					continue ends1;
				}
				candleId = signal.setParam(strings[9], candleIds.toString());
				if(!_m)return;
			}
			else
				candleId = ci.next();
			
			int id = (Integer)candleId;
			candleIds.append(id + "");
			b = true;
		}
	}
	
	@Override
	public void updateWindow(ParamsChartWindow window)
	{
		boolean _m = sEnabled;
		
		String candlesName = "";
		
		int candleCount = mCandleIds.size();
		ends:
		{
			if(!_m)
			{
				if (candleCount <= 0)
				{
					candlesName = strings[2];
					break ends;
				}
				
				candlesName = candlesName + SignalIndicator.getSignal(mCandleIds.get(0).intValue()).name;
			}
			
			if (candleCount > 1)
			{
				candlesName = candlesName + strings[3];
				if(_m)
					candlesName = strings[2];
			}
		}
		
		mIndName = SynevioLocales.getText2(strings[1], strings[4]) + strings[0] + candlesName + "";
		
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
		// Detaching simply rebuilds the label through updateForTab.
		updateForTab(tab);
	}
	
	@Override
	public void updateForTab(ParamsChartTab tab)
	{
		updateWindow(tab.mPCW);
		attachToTab(tab);
		
		int si=0;
		boolean _m = sEnabled;
		
		ends:
		{
			// Without a resolved subject no label is drawn. Otherwise one label ties the signal to
			// the subject, and mSeries is emptied so the label is the only thing drawn.
			if(indicator == null || _m)
			{
				mLabels = new ChartLine[0];
				break ends;
			}
			
			mLabels = new ChartLine[1];
			mLabels[si] = new ChartLine(signal, indicator, mSubjectId, 2,
					mDisplayIcon, mDisplayIcon, 6);
			mLabels[si].label = mIndName;
			mLabels[si].iconProvider = defaultOptions;
			mSeries = new PlotSettings[0];
			
			break ends;
		}
	}
	
	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow window, ParamsChartTab tab, ChartContext form)
	{
		return new CandleSignalPanel(window,tab,this);
	}
	
	@Override
	public boolean startsWithId(String targetId, Collection<String> filterIds)
	{
		boolean result = super.startsWithId(targetId, filterIds);
		boolean _m = sEnabled;
		ends:
		{
			if(_m)
				break ends;
			
			// When the base matches, the subject id is added to filterIds so the indicator this
			// signal depends on is selected too.
			if (!result) 
			{ result=false; break ends; }
			
			filterIds.add(mSubjectId);
			result = true; break ends;
		}
		return result;
	}
	
	@Override
	public void collectMap(HashMap<String,String> targetParams)
	{
		// Ids missing from the map leave mSubjectId unchanged.
		String nt = targetParams.get(mSubjectId);
		if(nt != null)
			mSubjectId = nt;
	}
	
	@Override
	public void collectEntries(HashMap<String,String> entries, Class<?> filterClass)
	{
		super.collectEntries(entries, filterClass);
		if(sEnabled)return;
		if (filterClass.isAssignableFrom(SignalIndicator.class))
			entries.put(mId+strings[7], mIndName);
	}
	
	@Override
	public Indicator findIndicator(String targetId)
	{
		Indicator result = super.findIndicator(targetId);
		if(sEnabled)return result;
		if (result != null) return result;
		
		if (targetId.equals(mId+strings[7])) return signal;
		
		return null;
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		out.writeLong(1L);
		
		// A null list is written as a count of 0, so readExternal gets an empty list back.
		ArrayList<Integer> candleIds = mCandleIds != null ? mCandleIds : new ArrayList<Integer>();
		out.writeInt(candleIds.size());
		for (int candleId : candleIds)
			out.writeInt(candleId);
		
		out.writeBoolean(mDisplayAbove);
		out.writeObject(mDisplayIcon);
		out.writeUTF(mSubjectId);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		boolean _m = sEnabled;
		super.readExternal(in);
		
		long version = in.readLong();
		// This precomputed count is used only when sEnabled is true. Otherwise it is replaced by
		// the count read from the stream.
		int candleCount = version < 1 ? -1 : version == 1 ? 0 : 1;
		
		if(!_m)
		{
			if (version > 1) throw new IOException(strings[5]);
			// Version 0 or below returns before any field is read, leaving the current values in
			// place.
			if (version < 1) return;
			candleCount = in.readInt();
		}
		
		int si=0;
		// A negative stored count makes this allocation throw NegativeArraySizeException.
		int[] s = new int[candleCount];
		mCandleIds = new ArrayList<Integer>();
		// With sEnabled false the loop reads candleCount ids in order and then the flag, the icon
		// and the subject id before returning. For example, a count of 2 reads two ints, a
		// boolean, an object and a UTF string.
		for(boolean b=!_m;;)
		{
			if(b)
			{
				if(si < candleCount)
				{ b=false; continue; }
				
				mDisplayAbove = in.readBoolean();
				mDisplayIcon = (SignalIcon.Code)in.readObject();
				if(!_m)
				{
					mSubjectId = in.readUTF();
					return;
				}
			}
			else
			{
				s[si] = in.readInt();
				mCandleIds.add(s[si]);
			}
			si++;
			b = true;
		}
	}
}
