/*
 * Extends the main indicator settings with a lag count, 26 after reset, that is set on the active
 * LaggedIndicator after the parent has attached it to a tab. While mSpreadType is 0, attachToTab
 * reuses one cached LaggedIndicator instead of creating a new one on each attach. The lag is
 * persisted after the parent's data, behind its own version number.
 */
package zenvolio.fast;

import zenvolio.indicator.LaggedIndicator;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ParamsIndMainLagged extends ParamsIndMain implements Externalizable
{
	private static final String[] mStrings;
	
	private static final long serialVersionUID = 2L;
	
	public int mLag;
	public ParamsIndMainLagged()
	{
		
	}
	
	public ParamsIndMainLagged(final ParamsIndMainLagged a)
	{
		super(a);
	}
	
	@Override
	public void reset()
	{
		super.reset();
		
		mLag = 26;
	}
	
	@Override
	public void copyFrom(ParamsInd a)
	{
		// Throws ClassCastException when a is not a ParamsIndMainLagged.
		final ParamsIndMainLagged src = (ParamsIndMainLagged)a;
		
		super.copyFrom(src);
		this.mLag = src.mLag;
	}
	
	@Override
	public ParamsIndMainLagged copy()
	{
		return new ParamsIndMainLagged(this);
	}
	
	@Override
	public String getBaseName()
	{
		return mStrings[4];
	}
	
	@Override
	public void createIndicator()
	{
		indicator = new LaggedIndicator(null);
		indicator.setParam(mStrings[1], mStrings[0]);
	}
	
	@Override
	public void attachToTab(ParamsChartTab pct)
	{
		if(mSpreadType == 0)
		{
			// reuse one indicator instance while no spread is selected
			if(mCachedIndicator == null)
			{
				mCachedIndicator = new LaggedIndicator(null);
			}
			indicator = mCachedIndicator;
		}
		
		super.attachToTab(pct);
		// Applied after the parent's attach, so the lag goes to whichever indicator is current
		// once the parent returns.
		indicator.setParam(mStrings[3], mLag);
	}
	
	@Override
	public void buildName(ParamsChartWindow pcw)
	{
		super.buildName(pcw);
	}
	
	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab pct, ChartContext cc)
	{
		return new LaggedSettingsPanel(pcw, pct, this, cc);
	}
	
	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException
	{
		super.writeExternal(objectOutput);
		// The lag is written after all of the parent's data, matching the read order.
		objectOutput.writeLong(1);
		objectOutput.writeInt(mLag);
	}
	
	@Override
	public void readExternal(ObjectInput objectInput)throws IOException, ClassNotFoundException
	{
		super.readExternal(objectInput);
		long version = objectInput.readLong();
		
		// data written by a newer format version is rejected
		int idx = version < 11 ? -1 : (version == 11 ? 0 : 1);
		if(idx > 0)
		{
			throw new IOException(mStrings[2]);
		}
		
		// The lag is read for any version of 1 or more. For example, version 1 gives -1 in the
		// check above, so nothing is thrown, then 0 here, so mLag is read. Versions 2 to 11 also
		// pass both checks, and only versions above 11 throw.
		idx = version < 1 ? -1 : (version == 1 ? 0 : 1);
		if(idx >= 0)
		{
			mLag = objectInput.readInt();
		}
	}
	
	// decodes the string table (XOR with a 5 character key)
	static 
	{
		String str[];
		char ac[];
		int i, j;
		char c;
		
		str = new String[5];
		
		str[0] = "";
		str[1] = "";
		str[2] = "";
		str[3] = "";
		str[4] = "";
		
		for(i=0;i<str.length;i++)
		{
			ac= str[i].toCharArray();
			j=0;
			while( j < ac.length)
			{
				c = ac[j];
				
				switch( j % 5)
				{
					case 0: c ^= 0x47; break;
					case 1: c ^= 0x1d; break;
					case 2: c ^= 0x29; break;
					case 3: c ^= 0x2b; break;
					default: c ^= 0x23; break; 
				}
				
				ac[j] = c;
				j++;
			}
			
			// Interning makes entries equal to other interned strings share one instance.
			str[i] = (new String(ac)).intern();
		}
		
		mStrings = str;
	}
}
