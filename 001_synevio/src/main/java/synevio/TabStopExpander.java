/*
 * Places tab stops every five 'm' widths of the given font for text laid out by WrappedTextTable.
 */
package synevio;

import java.awt.FontMetrics;

import javax.swing.text.TabExpander;

class TabStopExpander implements TabExpander {

	int tabWidth;
	final WrappedTextTable owner;

	public TabStopExpander(WrappedTextTable owner, FontMetrics metrics) {
		this.owner = owner;
		tabWidth = 5 * metrics.charWidth('m');
	}

	@Override
	public float nextTabStop(float f, int i) {
		// With tabWidth 40, x 85 truncates to 2 and the next stop is 120. The offset i is ignored.
		return (((int) f / tabWidth) + 1) * tabWidth;
	}
	
}
