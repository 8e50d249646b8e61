/*
 * A check box icon whose arrow painter is created on the first request, from a string built when
 * the class loads, and is then cached in a static field.
 */
package ui;

class LazyIconHolder extends ThemedCheckBoxIcon {
	private static final String text;
	
	static {
		// Each character is XORed with one of five fixed keys, picked by its index modulo 5.
		String id = "";
		char[] letters = id.toCharArray();
		for (int i = 0; i < letters.length; i++)
			switch (i % 5) {
			case 0:
				letters[i] = (char) (letters[i] ^ 'A');
				break;
			case 1:
				letters[i] = (char) (letters[i] ^ 'f');
				break;
			case 2:
				letters[i] = (char) (letters[i] ^ 'p');
				break;
			case 3:
				letters[i] = (char) (letters[i] ^ 't');
				break;
			default:
				letters[i] = (char) (letters[i] ^ '<');
			}
		text = new String(letters).intern();
	}
	static ArrowPainter cachedSpec;

	@Override
	public ArrowPainter getSharedIcon() {
		// When Config.flag is set, no painter is built and the current cached value, possibly
		// null, is returned.
		if (!Config.flag && cachedSpec == null)
			cachedSpec = new ArrowPainter(text, 8, 0);
		return cachedSpec;
	}
}
