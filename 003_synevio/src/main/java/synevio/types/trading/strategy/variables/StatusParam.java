/*
 * Strategy parameter whose value is a StatusInfo, always typed OUTPUT by every constructor. The
 * no-argument form starts with STARTING status under StrategyEvent2.STATUS. Writing the value
 * delegates to StatusInfo.valueToString with the parameter settings appended. Reading delegates to
 * StatusInfo.valueFromString. There is no formula form, so getValueFormulaFromString returns an
 * empty string.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StrategyEvent2;
import synevio.types.trading.strategy.StrategyStatus;

public class StatusParam extends StrategyParam
{
    public StatusParam()
    {
        this(StrategyEvent2.STATUS, new  StatusInfo(StrategyStatus.STARTING, STRINGS[1]));
    }

    public StatusParam(String paramId)
    {
        this(paramId, null);
    }

    public StatusParam(String paramId, StatusInfo value)
    {
        super(  paramId, StatusInfo.class);
        setParamType(StrategyParamType.OUTPUT);
        setValue(value);
    }

    /**
     * OUTPUT is set again after super(p), so copies stay output parameters.
     */
    public StatusParam(StatusParam p)
    {
        super(p);
        setParamType(StrategyParamType.OUTPUT);
    }

    public StatusParam copy()
    {
        return new StatusParam(this);
    }
    
    public StatusInfo getValue()
    {
        return (StatusInfo)super.getValue();
    }
    
    /**
     * Returns a separate StatusInfo, so a caller changing status or msg leaves this parameter's
     * value unchanged. It throws NullPointerException if no value has been set.
     */
    public StatusInfo getValueCopy()
    {
        return getValue().copy();
    }
    
    /**
     * Returns a fixed table entry no matter which paramId the constructor received.
     */
    public String getParamId()
    {
        return  STRINGS[0];
    }

    /**
     * whatSubType is ignored. value must be a StatusInfo, or a ClassCastException follows.
     */
    public String getValuesToString(Object value, String whatSubType)
    {
        return ((StatusInfo)value).valueToString() +  getSettings();
    }

    public StatusInfo getValueFromString(String supplement) {
        return StatusInfo.valueFromString(supplement);
    }
    
    public String getValueFormulaFromString(String supplement) {
        return "";
    }

    /**
     * Shows only the message, not the status.
     */
    public String toString(Object obj) {
        return ((StatusInfo)obj).msg;
    }

    /** Undoes the position-keyed XOR applied to the stored strings. */
    private static String decode(String s)
    {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 32; break;
                case 1: key = 2; break;
                case 2: key = 102; break;
                case 3: key = 120; break;
                default: key = 84; break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

	private final static String[] STRINGS = {
		decode(""), decode("")
	};

    }
