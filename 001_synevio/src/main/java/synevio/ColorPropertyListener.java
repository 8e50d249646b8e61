/*
 * Keeps a combo box popup's colors in step with the combo box. After the inherited handling of
 * each property change, two particular property names copy the new Color onto the popup menu's
 * background or foreground. The names come from a string table built once when the class loads.
 */
package synevio;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import ui.ComboPropertyHandler;

public class ColorPropertyListener extends ComboPropertyHandler {
	final CustomComboBoxUI owner;
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	// Removes the XOR mask from a string table entry
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			// The mask repeats every five characters, so index 7 takes the case-2 value, the same
			// as index 2.
			switch (i % 5) {
			case 0:
				mask = 117;
				break;
			case 1:
				mask = 90;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 62;
				break;
			default:
				mask = 41;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}
	
	public ColorPropertyListener(final CustomComboBoxUI owner) {
		super(owner);
		this.owner = owner;
	}

	/**
	 * The inherited handler runs first for every property; only the two names checked below add
	 * popup color updates.
	 */
	public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
    
        String propertyName = e.getPropertyName();
        if (propertyName.equals(STRINGS[1])) {
        	// The new value must be a Color or the cast throws ClassCastException, and the popup
        	// from CustomComboBoxUI.getPopup must be a ComboBoxPopup.
        	Color newColor = (Color)e.getNewValue();
        	((ComboBoxPopup)CustomComboBoxUI.getPopup(owner)).popupMenu.setBackground(newColor);
        } else if (propertyName.equals(STRINGS[0])) {        	
        	Color newColor = (Color)e.getNewValue();
        	((ComboBoxPopup)CustomComboBoxUI.getPopup(owner)).popupMenu.setForeground(newColor);
        }
	}    	
}
