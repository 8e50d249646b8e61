/*
 * Mouse handler for one label. Releasing the mouse adds value under index to the owner's calendar
 * and refreshes the owner's view, and hovering switches between the two borders.
 */
package zenvolio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.border.Border;

class ItemMouseListener extends MouseAdapter {
	
	final DeferredLoaderOwner owner;
	private final int index;
	private final int value;
	private final JLabel label;
	private final Border hoverBorder;
	private final Border idleBorder;

	ItemMouseListener(DeferredLoaderOwner owner, int index, int value, JLabel label,
			Border hoverBorder, Border idleBorder) {
		this.owner = owner;
		this.index = index;
		this.value = value;
		this.label = label;
		this.hoverBorder = hoverBorder;
		this.idleBorder = idleBorder;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// The change happens on release, not on click, and updateView runs after each change so
		// the display matches the calendar.
		owner.calendar.add(index, value);
		owner.updateView();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		label.setBorder(hoverBorder);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		label.setBorder(idleBorder);
	}
}
