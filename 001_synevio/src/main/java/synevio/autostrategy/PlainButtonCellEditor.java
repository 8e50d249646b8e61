/*
 * Button editor variant that uses the large icon and supplies its own tooltip key and a
 * PlainApplyListener for clicks; both overrides take effect inside the ButtonCellEditor
 * constructor.
 */
package synevio.autostrategy;

class PlainButtonCellEditor extends ButtonCellEditor{
	
	private static final String localeKey4 = decode("");
	/**
	 * Hides the inherited owner field and is assigned only after super(owner) returns.
	 */
	StrategyTable owner;

	public PlainButtonCellEditor(final StrategyTable owner){
		super(owner);
		this.owner = owner;
	}

	// XOR-decodes an embedded string constant
	private static String decode(String s) {
		int[] key = {105, 120, 83, 115, 103};
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			chars[n] = (char) (chars[n] ^ key[n % key.length]);
		}
		return new String(chars).intern();
	}

	public String getLocaleKey() {
		return localeKey4;
	}
	public void addButtonListener() {
		button.addActionListener(new PlainApplyListener(this));
	}

	static StrategyTable getOwner(PlainButtonCellEditor editor) {
		return editor.owner;
	}
}
