/*
 * Action listener that, on any action, requests focus for the parent container of the editor's
 * component.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FocusParentListener implements ActionListener
{

	final FormattedTextEditor owner;

	FocusParentListener(FormattedTextEditor owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		this.owner.getComponent().getParent().requestFocus();
	}
}
