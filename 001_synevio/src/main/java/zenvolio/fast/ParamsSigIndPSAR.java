/*
 * Holds the settings of a parabolic SAR signal drawn as icons on a chart, building on
 * ParamsIndGenericSignal. reset points the indicator class at ParabolicSarSignal and sets the icon
 * choices, addDefaultParams seeds three numeric parameters, and updateWindow and updateForTab turn
 * those parameters into the display name and labels. Every key and text comes from the static
 * strings table, which class initialization fills before any instance code can run. The serialized
 * form is the superclass data followed by a version number.
 */
package zenvolio.fast;

import synevio.types.Parsing;
import synevio.SynevioLocales;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.List;

import zenvolio.gui.SignalIcon;
import zenvolio.indicator.Indicator;
import zenvolio.signal.imps.ParabolicSarSignal;

public class ParamsSigIndPSAR extends ParamsIndGenericSignal implements Externalizable 
{
    private static final long serialVersionUID = 1L;
    
    public ParamsSigIndPSAR() {

    }

    public ParamsSigIndPSAR(ParamsSigIndPSAR params) {
        super(params);
    }
     
    @Override
    public void reset() {
        super.reset();
        // These assignments run after super.reset(), so they replace the generic defaults for the
        // indicator class, icon position, display flag and both icons.
        mIndClassName = ParabolicSarSignal.class.getCanonicalName();
        mIconPosition = 1;
        mDisplayWhenKnown = true;
        mIconLong = SignalIcon.Code.SignalUpHead;
        mIconShort = SignalIcon.Code.SignalDownHead;
    }
    
    @Override
    public void copyFrom(ParamsInd params) {
    	// Because of the cast, the argument must be a ParamsSigIndPSAR; any other ParamsInd
    	// subtype throws ClassCastException here.
    	super.copyFrom((ParamsSigIndPSAR) params);
    }
    
    @Override
    public ParamsSigIndPSAR copy() {
        return new ParamsSigIndPSAR(this);
    }

    @Override
    public String getBaseName() {
        return strings[0];
    }

    @Override
    public void addDefaultParams() {
        super.addDefaultParams();
        // Seeds three parameters on top of the superclass defaults. The value stored under
        // strings[4] (2.0) is the one that updateWindow formats into the indicator name.
        setParamValue( strings[8], 1.0);
        setParamValue( strings[4], 2.0);
        setParamValue( strings[7], 20.0);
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
		// The name is built from localized text, then the strings[4] parameter formatted by
		// Parsing.formatPriceDecimal, then a suffix. The parameter is read as Double, so a value
		// of another type under that key fails the cast.
		mIndName = SynevioLocales.getText2(strings[2], strings[5]) + 
                 Parsing.formatPriceDecimal(this.<Double>getParamValue(strings[4]), 1, 1, true, 1) + strings[6];
		// ensureUniqueName runs before the series label is copied, so the label takes whatever
		// name it leaves in mIndName.
		ensureUniqueName(windowParams);
        
        // The first series may be absent or null, so its label is set only when it exists.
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
    	// Detaching refreshes the tab labels through updateForTab instead of calling a superclass
    	// detach.
    	updateForTab(tabParams);
    }
    
    @Override
    public void updateForTab(ParamsChartTab tabParams) {
    	super.updateForTab(tabParams);
        // Guards against an empty label array; only the first label is renamed.
        if (mLabels.length >= 1) {
        	mLabels[0].label = SynevioLocales.getText2(strings[2], strings[1]);
        }
    }
    
    @Override
    public ParamsInputPanel createInputPanel(ParamsChartWindow windowParams, ParamsChartTab tabParams, ChartContext context)
    {
        return new PsarParamsPanel(windowParams,tabParams,this);        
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
    	// from the same position.
    	out.writeLong(7);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    	super.readExternal(in);  
    	long version = in.readLong();
    	// Any stored version up to 7 is accepted and nothing more is read. A newer one, such as 8,
    	// throws an IOException whose message is the base name followed by strings[3].
    	if (version > 7) { 
    		throw new IOException( getBaseName() + strings[3]);
    	} 
	}
    
    
    /**
     * The field initializer runs before the static block below it, so the block must stay after
     * this line; otherwise the filled array would be replaced by a fresh array of nulls.
     */
    private static final String[] strings = new String[9];

    static {
        decompile2("",0,strings,0);
    }
 	   
 	// Decodes str into dst[ndx], then continues with the entry selected by ndi
 	private static void decompile2(String str,int ndx,String[] dst,int ndi) {
 		char[] off1=str.toCharArray();
 		// Each character is XORed with one of five constants chosen by its position modulo 5. For
 		// example, positions 0, 5 and 10 share 0x18, and position 7 uses 0x68.
 		for(int x=0;x<off1.length;++x) {
 			switch ( x % 5 ) {
 				case 0: off1[x] ^= 0x18;
 					break;
 				case 1: off1[x] ^= 0x08;
 					break;
 				case 2: off1[x] ^= 0x68;
 					break;
 				case 3: off1[x] ^= 0x5e;
 					break;
 				default: off1[x] ^= 0x4d;
 					break;
 			}
 		}
 		dst[ndx] = new String(off1).intern();
 		// Each call passes the next index, so the single call from the static block fills entries
 		// 0 through 8 in order and stops once ndi reaches 8.
 		switch(ndi) {
 			case 0: decompile2("",1,strings,1); break;
 			case 1: decompile2("",2,strings,2); break;
 			case 2: decompile2("",3,strings,3); break;
 			case 3: decompile2("",4,strings,4); break;
 			case 4: decompile2("",5,strings,5); break;
 			case 5: decompile2("",6,strings,6); break;
 			case 6: decompile2("",7,strings,7); break;
 			case 7: decompile2("",8,strings,8); break;
 			default: break;
 		}
 	} 		 
}
