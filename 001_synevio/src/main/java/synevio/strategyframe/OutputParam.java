/*
 * A StrategyParam of type OUTPUT whose value is a BoolPair created fresh in the constructor; it is
 * always editable and reports that its value cannot be null. Its name and visible name come from
 * lookupStrings index 1 and its parameter id from index 0.
 */
package synevio.strategyframe;

import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyParamType;

public class OutputParam extends StrategyParam
{
    private static final String[] lookupStrings;
    
    public OutputParam()
    {
        // The declared value type is BoolPair.class, which matches the cast in getOutput.
        super(OutputParam.lookupStrings[1], BoolPair.class);
        this.setVisibleName(OutputParam.lookupStrings[1]);
        this.setParamType(StrategyParamType.OUTPUT);
        this.setEditable(true);
        this.setValue(new BoolPair());
    }
    
    public String getParamId()
    {
        return OutputParam.lookupStrings[0];
    }
    
    public boolean valueMightEqualNull()
    {
        return false;
    }
    
    public BoolPair getOutput()
    {
        return (BoolPair)super.getValue();
    }
    
    @Override
    public Object getValue()
    {
        // Routing through getOutput means callers of the base getValue also receive the BoolPair.
        return this.getOutput();
    }
    
    public int getAlignment()
    {
        // Fixed alignment of 0 for every instance.
        return 0;
    }
    
    @Override
    public boolean getEditable()
    {
        // Returns true regardless of any later setEditable call, since super is not consulted.
        return true;
    }
    
    static {
        // strings are stored XOR-masked and decoded once here
        final String[] encoded = {"", ""};
        // Although this block appears after the constructor, it runs at class initialization, so
        // lookupStrings is filled before any instance is built.
        lookupStrings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int mask;
                switch (i % 5) {
                    case 0: {
                        mask = 61;
                        break;
                    }
                    case 1: {
                        mask = 20;
                        break;
                    }
                    case 2: {
                        mask = 127;
                        break;
                    }
                    case 3: {
                        mask = 111;
                        break;
                    }
                    default: {
                        mask = 33;
                        break;
                    }
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            lookupStrings[n] = new String(chars).intern();
        }
    }
}
