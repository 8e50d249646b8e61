/*
 * Defines a hidden strategy parameter that holds an AverageMethod enum value. Every constructor
 * except the copy constructor routes through the two-argument form, which sets INVALID as the
 * enum's invalid marker, hides the parameter and applies the visible-name string. When no value is
 * given, the constructors use AVG_OF_SAME_SIDE_SINCE_FLAT, and getValueDefault reports that same
 * value.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.account.AverageMethod;

public class AvgMethodParam extends EnumParam<AverageMethod>
{
	public static final String pn_AvgMethod;
	public static final String pn_AvgMethodVis;
    private static final String paramId;
	
	/**
	 * The public name constants are final and assigned only in this static block, which must run
	 * before any constructor reads pn_AvgMethod.
	 */
	static
	{
		paramId = decode("");
		pn_AvgMethodVis = decode("");
		pn_AvgMethod = decode("");
	}

	// Strings are stored masked with a rolling five-value XOR key.
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 118;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    /**
     * The AverageMethod.INVALID passed here matches what getValueInvalid returns.
     */
    public AvgMethodParam(final String s, final AverageMethod enumType) {
        super(s, enumType, AverageMethod.INVALID);
        this.setVisible(false);
        this.setVisibleName(AvgMethodParam.pn_AvgMethodVis);
    }

    public AvgMethodParam(final String s) {
        this(s, AverageMethod.AVG_OF_SAME_SIDE_SINCE_FLAT);
    }
    
    public AvgMethodParam() {
        this(AvgMethodParam.pn_AvgMethod, AverageMethod.AVG_OF_SAME_SIDE_SINCE_FLAT);
    }

    public AvgMethodParam(final AverageMethod averageMethod) {
        this(AvgMethodParam.pn_AvgMethod, averageMethod);
    }
    
    public AvgMethodParam(final AvgMethodParam avgMethodParam) {
        super(avgMethodParam);
    }
    
    @Override
    public AvgMethodParam copy() {
        return new AvgMethodParam(this);
    }
    
    @Override
    public AverageMethod getValue() {
        // Narrows the stored Object to AverageMethod and throws ClassCastException if another type
        // was stored.
        return (AverageMethod)super.getValue();
    }
    
	@Override
	public Object getValueDefault() {
		return AverageMethod.AVG_OF_SAME_SIDE_SINCE_FLAT;
	}
    @Override
    public Object getValueInvalid() {
        return AverageMethod.INVALID;
    }

	
	@Override
	public String getParamId() {
		return paramId;
	}

}
