/*
 * Menu item UI delegate that reuses BasicMenuItemUi and changes only the property prefix, which it
 * takes from uiKey. createUI ignores its argument and returns a new instance on each call.
 */
package ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class MetalTabbedPaneUI extends BasicMenuItemUi {

	public MetalTabbedPaneUI() {
		super();
	}

	public static ComponentUI createUI(JComponent c) {
		return new MetalTabbedPaneUI();
	}

	@Override
	protected String getPropertyPrefix() {
		return uiKey;
	}

	/**
	 * Computed once when the class loads and shared by every instance.
	 */
	private static final String uiKey = decode("");

	// XOR-decodes an embedded string with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 35;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
