/*
 * Mouse handler for one day label in a date-time popup. Hovering swaps between two borders.
 * Releasing the button selects the day index within the month the owner's calendar currently
 * shows, notifies the owner, and rebuilds the view.
 */
package zenvolio.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.border.Border;

class LabelMouseHandler implements MouseListener {
	final DateTimePopup owner;
	private final int index;
	private final JLabel label;
	private final Border hoverBorder;
	private final boolean selected;
	private final Border normalBorder;

	LabelMouseHandler(DateTimePopup ownerArg, int indexArg, JLabel labelArg,
			Border hoverBorderArg, boolean selectedArg, Border normalBorderArg) {
		owner = ownerArg;
		index = indexArg;
		label = labelArg;
		hoverBorder = hoverBorderArg;
		selected = selectedArg;
		normalBorder = normalBorderArg;
	}

	/**
	 * Press and click do nothing; selection happens only on release.
	 */
	public void mousePressed(final MouseEvent e) {
	}

	public void mouseClicked(final MouseEvent e) {
	}

	public void mouseReleased(final MouseEvent e) {
		// Year and month are copied first so that the day index lands in the month on display; for
		// example, index 15 picks the 15th of that month.
		owner.tempCalendar.set(Calendar.YEAR, owner.calendar
				.get(Calendar.YEAR));
		owner.tempCalendar.set(Calendar.MONTH, owner.calendar
				.get(Calendar.MONTH));
		owner.tempCalendar.set(Calendar.DAY_OF_MONTH, index);
		// Fired only after all three fields are set, so listeners see the complete new date.
		owner.fireDateChanged();
		owner.rebuildCalendar();
	}

	public void mouseEntered(final MouseEvent e) {
		label.setBorder(hoverBorder);
	}

	public void mouseExited(final MouseEvent e) {
		label.setBorder(normalBorder);
	}
}
