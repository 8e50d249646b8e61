/*
 * Button editor variant built with the small icon. Its overridden tooltip key and listener hook
 * take effect in the parent constructor, so clicks go to a SecondaryOpenListener instead of a
 * ButtonApplyListener.
 */
package synevio.autostrategy;

class SecondaryButtonCellEditor extends ButtonCellEditor{
	
	private static final String localeKey3 = decode("");
	final StrategyTable owner;
	public SecondaryButtonCellEditor(final StrategyTable owner){
		super(owner, StrategyTable.smallIcon);
		this.owner = owner;
	}

	// XOR-decodes an embedded string constant
	private static String decode(String s) {
		int[] key = {7, 31, 110, 24, 37};
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			chars[n] = (char) (chars[n] ^ key[n % key.length]);
		}
		return new String(chars).intern();
	}

	public String getLocaleKey() {
		return localeKey3;
	}
	public void addButtonListener() {
		button.addActionListener(new SecondaryOpenListener(this));
	}

	/**
	 * Reads this class's owner field, which hides the field of the same name in ButtonCellEditor.
	 */
	static StrategyTable getOwner(SecondaryButtonCellEditor editor) {
		return editor.owner;
	}
}
