/*
 * A check box bound to a ControlPanel owner; its item changes go to a CheckItemListener built with
 * this box, and the static getOwner returns that owner.
 */
package synevio;

import javax.swing.JCheckBox;

public class ToggleCheckBox2 extends JCheckBox {

	private static final long serialVersionUID = 1L;

	final ControlPanel owner;

	/**
	 * @wbp.parser.constructor
	 */
	ToggleCheckBox2(ControlPanel owner, String text) {
		super(text);
		this.owner = owner;
		addItemListener(new CheckItemListener(this));
	}

	static ControlPanel getOwner(ToggleCheckBox2 toggleCheckBox) {
		return toggleCheckBox.owner;
	}

}
