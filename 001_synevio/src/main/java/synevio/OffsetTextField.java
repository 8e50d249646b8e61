/*
 * Clamps layout x to at least minX, shrinking width so the right edge stays put.
 */
package synevio;

import javax.swing.JTextField;

class OffsetTextField extends JTextField {
	public int minX;

	@Override
	public void setBounds(int x, int y, int width, int height) {
		int newX = Math.max(x, minX);
		width -= newX - x;
		super.setBounds(newX, y, width, height);
	}
}
