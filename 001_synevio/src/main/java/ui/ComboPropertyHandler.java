/*
 * Reacts to property changes on a combo box managed by CustomComboBoxUI, letting the standard
 * Basic handler run first and then copying some changes onto the arrow button and the popup list.
 * The branch is picked by matching the event's property name against propertyNames by position.
 * Entry 2 sets the arrow button's in-popup state from the combo box's editable flag and repaints
 * the box. Entries 0 and 1 copy the new Color to the list's background or foreground.
 */
package ui;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class ComboPropertyHandler extends
		BasicComboBoxUI.PropertyChangeHandler {

	final CustomComboBoxUI owner;

	public ComboPropertyHandler(CustomComboBoxUI comboBoxUI) {
		// The qualified super call binds this inherited inner handler to the given UI instance, so
		// the Basic handler's work acts on the same combo box that owner reaches.
		comboBoxUI.super();
		this.owner = comboBoxUI;
	}

	public void propertyChange(PropertyChangeEvent e) {

		// The superclass runs first, so the standard combo-box updates are done before the extra
		// changes below.
		super.propertyChange(e);

		String name = e.getPropertyName();

		if (name.equals(propertyNames[2])) {
			((ComboBoxButton) CustomComboBoxUI.getArrowButton(owner))
					.setInPopup(CustomComboBoxUI.getComboBox(owner)
							.isEditable());
			CustomComboBoxUI.getComboBox(owner).repaint();
		} else if (name.equals(propertyNames[0])) {
			// The cast assumes the new value is a Color; any other type throws ClassCastException,
			// while null passes to setBackground unchanged.
			Color bg = (Color) e.getNewValue();
			CustomComboBoxUI.getListBox(owner).setBackground(bg);
		} else if (name.equals(propertyNames[1])) {
			Color fg = (Color) e.getNewValue();
			CustomComboBoxUI.getListBox(owner).setForeground(fg);
		} else {
			Object source = e.getSource();
			if (source instanceof JComponent) {
				JComponent comp = (JComponent) source;
				if (comp.getParent() instanceof JPanel
						&& comp.getParent().getParent() instanceof JSpinner)
					propertyNames[3].equals(name);
			}
		}
	}

	/**
	 * Entries are read by index in propertyChange, so their order decides which branch each
	 * property name selects.
	 */
	private static final String propertyNames[] = { decode(""), decode(""),
			decode(""), decode("") };

	// XOR-decodes an embedded string with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 57;
				break;
			case 1:
				key = 112;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
