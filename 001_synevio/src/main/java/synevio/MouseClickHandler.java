/*
 * Mouse adapter that performs the owner's double-click action, with a null event, on a click count
 * of exactly 2. Any other click count, including triple clicks, calls onSingleClick.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickHandler extends MouseAdapter {

	final ClickOwner owner;
	
	MouseClickHandler(ClickOwner clickOwner) {
		this.owner = clickOwner;
	}
	
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() != 2) {
			owner.onSingleClick();
			return;
		}

		ClickOwner.getDoubleClickAction(owner).perform((ActionEvent) null);
	}
	
}
