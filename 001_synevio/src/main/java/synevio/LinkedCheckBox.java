/*
 * Check box tied to a ControlPanel that registers a LinkedCheckBoxListener on itself at
 * construction; the listener can reach the panel through the static getOwner.
 */
package synevio;

import javax.swing.JCheckBox;

public class LinkedCheckBox
	extends JCheckBox
{
	private static final long serialVersionUID = 1L;

    final ControlPanel owner;
    
	LinkedCheckBox(final ControlPanel owner, final String text) {
		super(text);
		this.owner = owner;
		this.addItemListener(new LinkedCheckBoxListener(this));
	}

	static ControlPanel getOwner(LinkedCheckBox colorComboBox) {
		return colorComboBox.owner;
	} 		
}
