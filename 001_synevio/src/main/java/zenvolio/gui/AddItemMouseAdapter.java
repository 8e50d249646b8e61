/*
 * Mouse handler for one label in a date-time popup. Hovering swaps the label between two borders,
 * and releasing the button passes this handler's fixed row and column values to the owner's
 * calendar add call, then rebuilds the popup's calendar view.
 */
package zenvolio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.border.Border;

class AddItemMouseAdapter extends MouseAdapter {
	final DateTimePopup owner;
	private final int row;
	private final int column;
	private final JLabel label;
	private final Border hoverBorder;
	private final Border normalBorder;

	AddItemMouseAdapter(DateTimePopup ownerArg, int rowArg, int columnArg,
			JLabel labelArg, Border hoverBorderArg, Border normalBorderArg) {
		owner = ownerArg;
		row = rowArg;
		column = columnArg;
		label = labelArg;
		hoverBorder = hoverBorderArg;
		normalBorder = normalBorderArg;
	}

	public void mouseReleased(final MouseEvent e) {
		// Runs on release, not on click, so a press followed by a drag still triggers it; the
		// rebuild comes after the add so the display shows the changed calendar.
		owner.calendar.add(row, column);
		owner.rebuildCalendar();
	}

	public void mouseEntered(final MouseEvent e) {
		label.setBorder(hoverBorder);
	}

	public void mouseExited(final MouseEvent e) {
		label.setBorder(normalBorder);
	}

};
