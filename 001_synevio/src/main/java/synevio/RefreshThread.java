/*
 * On its own thread, makes sure the application is initialized and then launches the symbol tool
 * for the symbols string, using the application's parent window.
 */
package synevio;

import zenvolio.quotes.SymbolLauncher;

class RefreshThread extends Thread {
	private static final String symbols;

	static {
		// Each character is XORed with a mask that cycles through five values by position, then
		// the result is interned once for all instances.
		String unobscured = "";
		char[] chars = unobscured.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 69;
					break;
				default:
					mask = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		symbols = new String(chars).intern();
	}

	@Override
	public void run() {
		Lorritix.ensureInitialized();
		SymbolLauncher.launchForSymbols(Lorritix.parentWindow, symbols);
	}
}
