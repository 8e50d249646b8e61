/*
 * Highlights one day label of a date popup while the pointer is over it. On release it writes that
 * day into the popup's calendar and makes the formatted date the combo's selection. It shares the
 * owner's calendar, combo and colors with every other day label.
 */
package zenvolio.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;

import javax.swing.JLabel;

class DayCellMouseListener implements MouseListener
{
	DayCellMouseListener(DateTimePopup owner, JLabel label, int day)
	{
		this.owner = owner;
		this.label = label;
		this.day = day;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Release restores the normal look first, so the chosen label is not left highlighted.
		label.setOpaque(false);
		label.setBackground(owner.normalBackground);
		label.setForeground(owner.normalForeground);
		// Only the day of month changes and month, year and time stay as owner.calendar holds
		// them: day 15 on a calendar at 3 March gives 15 March.
		owner.calendar.set(Calendar.DAY_OF_MONTH, day);
		// The selection text comes from the date combo's dateFormat, so it matches that combo's
		// display format.
		owner.combo.setSelectedItem(DateTimePopup.dateComboOf(owner).dateFormat.format(owner.calendar.getTime()));
		owner.combo.requestFocus();
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		label.setOpaque(true);
		label.setBackground(owner.highlightBackground);
		label.setForeground(owner.highlightForeground);
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		label.setOpaque(false);
		label.setBackground(owner.normalBackground);
		label.setForeground(owner.normalForeground);
	}

	final DateTimePopup owner;
	private final JLabel label;
	private final int day;
}
