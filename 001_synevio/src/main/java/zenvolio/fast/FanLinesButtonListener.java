package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FanLinesButtonListener implements ActionListener {

	final ActionTarget owner;
	
	// strings are stored masked and unmasked when the class is loaded
	private static final String[] STRINGS = { decode(""), decode("") };
	
	FanLinesButtonListener(ActionTarget owner) {
		this.owner = owner;
	}
	
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
			case 0: key = 111; break;
			case 1: key = 56; break;
			case 2: key = 10; break;
			case 3: key = 98; break;
			default: key = 100; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean selected = owner.crosshairListener.isFanLinesSelected();
		boolean any = owner.crosshairListener.isAnySelected();
		if(any) {
			owner.crosshairListener.clearSelection();
		}
		if(selected) {
			return;
		}
		owner.selectIndicator(
				STRINGS[1]);
		owner.fanLinesToggle.setSelected(true);
		ParamsIndFanLines fanLines = (ParamsIndFanLines)
				AppContext2.getInstance().findIndicator(STRINGS[0]);
		owner.crosshairListener.setLine(
				fanLines.mLineColor, fanLines.mLineWidth,
				7);
	}

}
