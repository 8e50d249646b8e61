/*
 * Toggles the retracement drawing tool on the owner's selected panel. A click first ends any
 * drawing mode in progress. If retracement (mode 5) was already active it stops there. Otherwise
 * it switches the owner's mode, looks up the retracement indicator settings and starts drawing in
 * mode 5 with their line color and width.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetracementButtonListener implements ActionListener {

	final ActionTarget owner;
	
	// strings are stored masked and unmasked when the class is loaded
	private static final String[] STRINGS = { decode(""), decode("") };
	
	RetracementButtonListener(ActionTarget owner) {
		this.owner = owner;
	}
	
	/**
	 * XORs each character with a key picked by its position modulo five and interns the result, so
	 * applying it twice gives back the input.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
			case 0: key = 122; break;
			case 1: key = 56; break;
			case 2: key = 89; break;
			case 3: key = 39; break;
			default: key = 17; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Both flags are taken before the reset call, so they describe the mode in force at the
		// click.
		boolean selected = owner.selectedPanel.drawMode == 5;
		boolean any = owner.selectedPanel.drawMode != 0;
		if(any) {
			owner.selectedPanel.startDrawing(null, 0, 0);
		}
		if(selected) {
			return;
		}
			
		owner.setMode(
				STRINGS[1]);
		ParamsIndRetracement retracement = (ParamsIndRetracement)
				AppContext2.getInstance().getIndicator(STRINGS[0]);
		owner.selectedPanel.startDrawing(
				retracement.mLineColor, retracement.mLineWidth,
				5);
	}

}
