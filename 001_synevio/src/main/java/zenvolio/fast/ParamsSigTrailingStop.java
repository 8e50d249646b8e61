/*
 * Holds the settings of a band-based trailing-stop signal on top of ParamsIndGenericSignal; reset
 * selects BandSignal as the indicator class. updateWindow builds the display name from one
 * parameter, and createInputPanel supplies the matching TrailingStopParamsPanel. Keys and texts
 * come from the static strings table, filled during class initialization. The serialized form is
 * the superclass data plus a version number.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.List;

import zenvolio.indicator.Indicator;
import zenvolio.signal.imps.BandSignal;

public class ParamsSigTrailingStop extends ParamsIndGenericSignal implements Externalizable 
{
    private static final long serialVersionUID = 1L;
    
    public ParamsSigTrailingStop() {

    }

    public ParamsSigTrailingStop(ParamsSigTrailingStop params) {
        super(params);
    }
    
    @Override
    public void reset() {
        super.reset();
        // This runs after super.reset(), so the generic default indicator class is replaced by
        // BandSignal.
        mIndClassName = BandSignal.class.getCanonicalName();
    }
    
    @Override
    public void copyFrom(ParamsInd params) {
    	// Because of the cast, the argument must be a ParamsSigTrailingStop; any other ParamsInd
    	// subtype throws ClassCastException.
    	super.copyFrom((ParamsSigTrailingStop) params);
    }
    
    @Override
    public ParamsSigTrailingStop copy() {
        return new ParamsSigTrailingStop(this);
    }
            
    @Override
    public String getBaseName() {
        return strings[4];
    }
    
    @Override
    public void onInit() {
        super.onInit();
    }   
    
    @Override
    public void attachToTab(ParamsChartTab tabParams) {
        super.attachToTab(tabParams);
    }

    @Override
    public void updateWindow(ParamsChartWindow windowParams) {
    	// The parameter under strings[0] is joined by string concatenation, so any value type
    	// works, and a missing value appears as the text null.
    	mIndName = SynevioLocales.getText2(strings[2], getBaseName()) + 
                getParamValue(strings[0]) + strings[1];
    	// The unique name is settled before it is copied to the first series label, so the label
    	// matches mIndName.
    	ensureUniqueName(windowParams);
        
        if (mSeries.length > 0 && mSeries[0] != null) {
            mSeries[0].label = mIndName;
        }
    }
    
    @Override
    public void collectIndicators(List<Indicator> indicators) {
        super.collectIndicators(indicators);
    }

    @Override
    public void detachFromTab(ParamsChartTab tabParams) {
    	// Detaching only reruns updateForTab, which here simply defers to the superclass.
    	updateForTab(tabParams);
    }
    
    @Override
    public void updateForTab(ParamsChartTab tabParams) {
    	super.updateForTab(tabParams);
    }
    
    @Override
    public ParamsInputPanel createInputPanel(ParamsChartWindow windowParams, ParamsChartTab tabParams, ChartContext context)
    {
        return new TrailingStopParamsPanel(windowParams,tabParams,this);        
    }

    @Override
    public void collectEntries(HashMap<String, String> params, Class<?> principalClass)
    {
        super.collectEntries(params, principalClass);
    }
    
    @Override
    public Indicator findIndicator(String id) {
    	Indicator found = super.findIndicator(id);
    	if (found != null) {
    		return found;    	
    	}
    	return null;
    }
    
    @Override
	public void writeExternal(ObjectOutput out) throws IOException {
    	super.writeExternal(out);
    	// The version number is written after the superclass data, and readExternal reads it back
    	// at the same point.
    	out.writeLong(7);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    	super.readExternal(in);  
    	long version = in.readLong();
    	// Versions up to 7 are accepted with nothing more to read. A higher one, such as 8, throws
    	// an IOException whose message is the base name followed by strings[3].
    	if (version > 7) { 
    		throw new IOException(getBaseName() + strings[3]);
    	} 
	}
    
    
    /**
     * This must stay above the static block; if the block came first, this initializer would run
     * afterwards and replace the filled array with nulls.
     */
    private static final String[] strings = new String[5];

    static {
        decompile3("",0,strings,0);
    }
 	   
 	// Decodes str into dst[ndx], then continues with the entry selected by ndi
 	private static void decompile3(String str,int ndx,String[] dst,int ndi) {
 		char[] off1=str.toCharArray();
 		// The XOR constant cycles with the index modulo 5. For example, index 3 uses 0x26 and
 		// index 9 uses 0x36.
 		for(int x=0;x<off1.length;++x) {
 			switch ( x % 5 ) {
 				case 0: off1[x] ^= 0x77;
 					break;
 				case 1: off1[x] ^= 0x31;
 					break;
 				case 2: off1[x] ^= 0x7c;
 					break;
 				case 3: off1[x] ^= 0x26;
 					break;
 				default: off1[x] ^= 0x36;
 					break;
 			}
 		}
 		dst[ndx] = new String(off1).intern();
 		// Each call passes the next index, so the one call from the static block fills entries 0
 		// through 4 and stops when ndi reaches 4.
 		switch(ndi) {
 			case 0: decompile3("",1,strings,1); break;
 			case 1: decompile3("",2,strings,2); break;
 			case 2: decompile3("",3,strings,3); break;
 			case 3: decompile3("",4,strings,4); break;
 			default: break;
 		}
 	} 		 
}
