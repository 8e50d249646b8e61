package zenvolio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Label that acts as a toggle button. A first-button press arms it and previews the opposite
 * border. Moving the pointer out and back in while armed switches between the current and preview
 * borders. A release inside the label flips the selection and sends an ActionEvent to every
 * registered listener. A double click on a selected label marks it highlighted.
 */
public class SelectableLabel extends JLabel implements MouseListener
{
	protected List listeners = new ArrayList();
	protected boolean selected;
	protected boolean highlighted;
	protected static Border selectedBorder;
	protected static Border unselectedBorder;
	protected static Border highlightBorder;

	protected String actionCommand;
	protected boolean armed;

	protected void fireActionPerformed(ActionEvent e)
	{
		Iterator i = listeners.iterator();

		while (i.hasNext())
			((ActionListener)i.next()).actionPerformed(e);
	}

	/**
	 * Repeated calls with the same value do nothing and fire no event.
	 */
	public void setSelected(boolean newValue)
	{
		if (newValue == selected)
			return;

		selected = newValue;

		// Remove highlighting when we toggle the selection state.
		
		setHighlighted(false);
		applyBorder(newValue);

		fireActionPerformed(new ActionEvent
			(this, ActionEvent.ACTION_FIRST, actionCommand));
	}

	/**
	 * The argument picks the border to show: true gives the selected border, false the unselected
	 * one.
	 */
	protected void applyBorder(boolean hover)
	{
		setBorder(hover ? selectedBorder : unselectedBorder);
	}

	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Clearing the flag only resets the field; it does not change the border.
	 */
	public void setHighlighted(boolean flag)
	{
		// We won't highlight unless we're already selected.

		if (flag == highlighted || !selected)
			return;

		highlighted = flag;

		if (flag)
			setBorder(highlightBorder);
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
		if (!armed)
			return;

		applyBorder(selected);
	}

	public void mouseEntered(MouseEvent e)
	{
		if (!armed)
			return;

		applyBorder(!selected);
	}

	public void mousePressed(MouseEvent e)
	{
		if (!isEnabled())
			return; // -- Grayed --

		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0)
			return; // -- Not the first button --

		// Only the first press of a sequence arms the label. For a double click on an unselected
		// label, the first release selects it and the second press then highlights it.
		if (e.getClickCount() == 1)
		{
			requestFocus();
			armed = true;
			applyBorder(!selected);
			return; // -- Done --
		}

		if (e.getClickCount() == 2 && selected)
			setHighlighted(true);
	}

	public void mouseReleased(MouseEvent e)
	{
		if (!armed)
			return;

		armed = false;

		// A release outside the label cancels the toggle, and the border is left as the exit
		// handler set it.
		if (!contains(e.getPoint()))
			return;

		setSelected(!isSelected());
	}
	
}
