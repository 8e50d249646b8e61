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
		boolean isVisible = owner.lineTool.isVisible();
		boolean hasStyle = owner.lineTool.hasStyle();
		
		if (hasStyle) {
			owner.lineTool.clearStyle();
		}
		
		if (isVisible)
			return;
		owner.selectMode(strings[0]);
		owner.modeButton.setSelected(true);
	
		ParamsIndLine indPara = ((ParamsIndLine)IndicatorDefaults.getInstance().get(strings[1]));

		owner.lineTool.setStyle(indPara.mLineColor, indPara.mLineWidth, 2);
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
