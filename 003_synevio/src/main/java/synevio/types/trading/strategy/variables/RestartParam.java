/*
 * String-valued strategy parameter whose default, invalid value and id are fixed entries of
 * STRINGS.
 */
package synevio.types.trading.strategy.variables;

public class RestartParam extends StrategyParam {
	private static final String[] STRINGS={unmask(""),unmask(""),unmask(""),unmask("")};

	// strings are stored masked with a repeating five-value XOR key
	private static String unmask(String masked) {
		int[] key={43,60,93,46,10};
		char[] chars=masked.toCharArray();
		for (int i=0;i<chars.length;i++) chars[i]^=key[i%5];
		return new String(chars).intern();
	}

	public RestartParam() {
		this(STRINGS[2],"");
	}
	/**
	 * Sets no value, unlike the two-argument form, which stores restartCriteria through setValue.
	 */
	public RestartParam(String address) {
		super(address,String.class);
	}
	public RestartParam(String address, String restartCriteria) {
		super(address,String.class);
		setValue(restartCriteria);
	}
	public RestartParam(RestartParam that) {
		super(that);
	}
	public RestartParam copy() {
		return new RestartParam(this);
	}
	public String getValue() {
		return (String)super.getValue();
	}

	public Object getValueDefault() {
		return STRINGS[3];
	}

	public Object getValueInvalid() {
		return STRINGS[1];
	}
	@Override
	public String getParamId() {
		return STRINGS[0];
	}
}
