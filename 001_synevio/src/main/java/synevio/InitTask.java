/*
 * Runnable that opens a new trade window, asks the target AppConfig to open the symbol held in
 * label, and then waits for the event queue to go idle. label is computed once, at class load.
 */
package synevio;

class InitTask implements Runnable {
	final AppConfig target;
	private static final String label;

	InitTask(AppConfig target) {
		this.target = target;
	}

	@Override
	public void run() {
		TradeWindow.openNew();
		this.target.openSymbol(label);
		EventQueueWrapper.waitForIdle();
	}

	// Reverses the XOR obfuscation of string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key repeats every five characters, so positions 0, 5 and 10 all use 117.
			switch (index % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 60;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		label = decode("");
	}
}
