/*
 * Mouse listener for the path table. On a double click it looks up the selected row in the
 * window's filtered path list and prints the row and path to standard output. It then asks the
 * window to open that path in the given tab.
 */
package synevio;

import synevio.types.symbolfinder.SymbolFinderPath;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SymbolRowClickListener extends MouseAdapter {

	final OptionChainFrame window;
	private final String tabName;
	private static final String[] strings;

	static {
		// Decode the XOR-obfuscated string table
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int mask;
				// Each character is XORed with a mask picked by its position modulo 5.
				switch (pos % 5) {
				case 0: mask = 101; break;
				case 1: mask = 48; break;
				case 2: mask = 122; break;
				case 3: mask = 55; break;
				default: mask = 103; break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			}
			strings[n] = new String(chars).intern();
		}
	}

	SymbolRowClickListener(OptionChainFrame window0, String tabName0) {
		this.window = window0;
		this.tabName = tabName0;
	}
	
	
	public void mouseClicked(MouseEvent e) {
		String tabName0 = this.tabName;
		int clickCount = e.getClickCount();
		int mr;
		if (AppState.guard == 0) {
			if (clickCount <= 1) return;
			mr = this.window.pathTable.getSelectedRow();
		} else  mr = clickCount;
		// When no row is selected the table gives -1, and the click is ignored.
		if (mr == -1) return;

		// The row index is used directly on filteredPaths, so the table rows must stay in the same
		// order as that list.
		SymbolFinderPath path = this.window.filteredPaths.get(mr);
		System.out.println(strings[1] + mr + strings[0] + path.toString());
		OptionChainFrame.selectPath(this.window, path, this.tabName);
	}

}
