/*
 * Toggles line drawing on the owner's selected panel when an action fires. Any active mode is
 * stopped first, a panel already in mode 2 stays stopped, and otherwise line drawing starts in
 * mode 2 with a line indicator's color and width.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LineStyleListener implements ActionListener {	
	
	final ActionTarget owner;

	LineStyleListener(ActionTarget target) {
		owner = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Example: drawMode 0 starts line drawing directly, 1 is stopped and then restarted as
		// line drawing, and 2 is stopped before the method returns, so a second action turns line
		// drawing off.
		boolean isVisible = owner.selectedPanel.drawMode == 2;
		boolean hasStyle = owner.selectedPanel.drawMode != 0;
		
		if (hasStyle) {
			owner.selectedPanel.startDrawing(null, 0, 0);
		}
		
		if (isVisible)
			return;
		owner.setMode(strings[0]);
		owner.lineToolItem.setSelected(true);
	
		ParamsIndLine indPara = (AppContext2.getInstance().getIndicator(strings[1]));

		owner.selectedPanel.startDrawing(indPara.mLineColor, indPara.mLineWidth, 2);
	}
	
	private static final String[] strings;
	static {
		String $keys[] = { "", "" };
		for (int i = 0; i < $keys.length; i++)
			$keys[i] = decode($keys[i]);
		strings = $keys;
	}

	// Undoes the XOR masking of the string constants.
	private static String decode(String s) {
		char[] array = s.toCharArray();
		for (int j = 0; j < array.length; j++) {
			switch (j % 5) {
			case 0: array[j] ^= 0x6c; break;
			case 1: array[j] ^= 0x26; break;
			case 2: array[j] ^= 0x3e; break;
			case 3: array[j] ^= 0x4f; break;
			default: array[j] ^= 0x2f; break;
			}
		}
		return new String(array).intern();
	}
}
