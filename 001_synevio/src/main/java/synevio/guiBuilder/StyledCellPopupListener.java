/*
 * Mouse listener that, on a release flagged as the popup trigger, hands the event to the
 * StyledCell's spinner event handler; press, click, enter and exit do nothing.
 */
package synevio.guiBuilder;

import synevio.spinners.SpinnerEventHandler;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class StyledCellPopupListener implements MouseListener
{

	final StyledCell owner;

	StyledCellPopupListener(StyledCell owner) {
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			SpinnerEventHandler seh = StyledCell.getEventHandler(this.owner);
			// Unless bypassChecks is set, a cell without a handler shows no popup, and the handler
			// is read again before it is used.
			if (!ParamEditor.bypassChecks)
			{
				if (seh == null)
				{
					return;
				}
				seh = StyledCell.getEventHandler(this.owner);
			}
			seh.handleEvent(e);
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}
}
