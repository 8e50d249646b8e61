/*
 * Enum parameter that selects a StopWhat target. StopStrategy is passed as the first enum argument
 * and Invalid as the second. The no-argument constructor sets a visible name and display strings
 * for StopStrategy, StopSuperActor and StopSelf. getParamId returns a fixed table entry rather
 * than pn_Stop_What.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StopWhat;

public class StopWhatParam extends EnumParam<StopWhat>
{
    public static final String pn_Stop_What = decode("");
    public static final String pn_Stop_WhatVis = decode("");

    public StopWhatParam()
    {
        super(   pn_Stop_What, 
                StopWhat.StopStrategy,
                StopWhat.Invalid);
        this.setVisibleName(pn_Stop_WhatVis);
        // Each of the three choices gets its own table entry as its display string.
        updateChoiceString(StopWhat.StopStrategy,  STRINGS[2]);
        updateChoiceString(StopWhat.StopSuperActor,  STRINGS[0]);
        updateChoiceString(StopWhat.StopSelf,  STRINGS[1]);
    }

    /**
     * Sets no visible name or choice strings itself; the copy carries whatever EnumParam(p)
     * copies.
     */
    public StopWhatParam(StopWhatParam p)
    {
        super(p);
    }

    public StopWhatParam copy()
    {
        return new StopWhatParam(this);
    }
    
    public String getParamId()
    {
        return STRINGS[3];
    }

    /** Undoes the position-keyed XOR applied to the stored strings. */
    private static String decode(String s)
    {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 66; break;
                case 1: key = 71; break;
                case 2: key = 40; break;
                case 3: key = 93; break;
                default: key = 2; break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

	private final static String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};
}
