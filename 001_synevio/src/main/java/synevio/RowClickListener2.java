/*
 * Handles mouse presses on the NewsFrame table. The row under the pointer is selected and then
 * reloaded, unless it is already the model's selected row. Every other mouse event is ignored.
 */
package synevio;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

class RowClickListener2 implements MouseListener {
	
	/**
	 * True when assertions are disabled for NewsFrame, which skips the event-thread check in
	 * mousePressed.
	 */
	static final boolean assertionsDisabled = !NewsFrame.class.desiredAssertionStatus();
	final NewsFrame panel;
	
	RowClickListener2(NewsFrame panel) {
		this.panel = panel;
	}
	
	@Override
	public void mouseClicked(MouseEvent mouseevent) {
	}

	@Override
	public void mouseEntered(MouseEvent mouseevent) {
	}

	@Override
	public void mouseExited(MouseEvent mouseevent) {
	}

	@Override
	public void mousePressed(MouseEvent mouseevent) {
		int i = AppState.guard;
		// rowAtPoint gives -1 when the press lands below the last row, and that value still goes
		// to selectRow and reload unless it equals the current selection.
		int j = panel.table.rowAtPoint(mouseevent.getPoint());
		if (i == 0) {
			if (j == panel.model.selectedIndex())
				return;
			// selection changes are expected on the event dispatch thread
			if (!assertionsDisabled && !SwingUtilities.isEventDispatchThread())
				throw new AssertionError();
		} else if (j == 0) {
			throw new AssertionError();
		}
		panel.selectRow(j);
		panel.reload(j);
	}

	@Override
	public void mouseReleased(MouseEvent mouseevent) {
	}
}
