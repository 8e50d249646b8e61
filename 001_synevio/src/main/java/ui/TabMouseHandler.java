/*
 * Mouse listener for a tabbed pane reached through a TabController; it keeps the controller's
 * hover, pressed, drag and index fields in step with the pointer. A press selects or focuses the
 * tab under the pointer and records the press x. A drag calls dropTab once the pointer is 8 or
 * more pixels sideways from that x. A release ends with a dropTab call and may fire a tab-closing
 * notice or show a popup. Reordering, closing, renaming and popups apply only when the pane is a
 * ReorderableTabbedPane.
 */
package ui;

import synevio.ReorderableTabbedPane;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TabMouseHandler extends MouseAdapter implements MouseListener {
	
	final TabController controller;

	public TabMouseHandler(final TabController controller){
		this.controller = controller;
	}
	
	public void mouseMoved(MouseEvent e) {
		TabController.updateHover(controller, e.getX(), e.getY());
	}

	public void mouseEntered(MouseEvent e) {
		TabController.updateHover(controller, e.getX(), e.getY());
	}

	/**
	 * Leaving the pane resets both the pending and the current index to -1, so no tab stays
	 * hovered.
	 */
	public void mouseExited(MouseEvent e) {
		TabController.setPendingIndex(controller, -1);
		TabController.setIndex(controller, -1);
	}

	public void mouseReleased(MouseEvent e) {
		// The pressed index is read before it is reset, because the close check below needs it to
		// tell whether press and release hit the same tab.
		int pressed = TabController.getPressedIndex(controller);
		TabController.setPressedIndex(controller, -1);
		TabController.setPressedX(controller, -1);
		// The index is recomputed from the release point, so the checks below use the tab under
		// the pointer now, not the one pressed.
		TabController.setTabIndex(controller, controller.tabForCoordinate(TabController.getTabbedPane(controller), e.getX(), e.getY()));
		boolean dropped = TabController.getTabbedPane(controller) instanceof ReorderableTabbedPane;
		// Every reorderable pane gets dropTab(false, ...) with the release tab, even when that
		// index is -1.
		if(dropped){
			((ReorderableTabbedPane) TabController.getTabbedPane(controller)).dropTab(false, TabController.getIndex(controller));
		}
		
		// An index of -1 means the release was not over any tab, so nothing more is done.
		if (TabController.getIndex(controller) != -1) {
			boolean permanent = (TabController.getTabbedPane(controller) instanceof ReorderableTabbedPane);
			if(!permanent){
				return;
			}
			ReorderableTabbedPane tabs = (ReorderableTabbedPane) TabController.getTabbedPane(controller);
			boolean allowClosing = tabs.isIndexAllowed(TabController.getIndex(controller));
			tabs.isIndexAllowed(TabController.getIndex(controller));
			// A popup trigger on a wrapped pane shows the popup and skips the close handling.
			if (e.isPopupTrigger() && tabs.wrapped) {
				controller.showPopup(TabController.getIndex(controller), allowClosing, e);
				return;
			}

			if (!allowClosing)
				return;
			// Closing needs the release on the same tab as the press; pressing tab 2 and releasing
			// on tab 3 does nothing.
			if (TabController.getIndex(controller) != pressed)
				return;
			Rectangle rect = TabController.getTabRectangle(controller, TabController.getIndex(controller));
			if (rect.contains(new Point(e.getX(), e.getY()))) {
				tabs.fireTabClosing(TabController.getIndex(controller));
			}

			tabs.repaint();

			// The drag index is reset only on this path; the early returns above leave it as set
			// on press.
			TabController.setDragIndex(controller, -1);
		}
	}

	public void mousePressed(MouseEvent e) {
		if (!TabController.getTabbedPane(controller).isEnabled()){
			return;
		}
		
		// The previous index is saved as the drag index before it is replaced by the tab under the
		// pointer.
		TabController.setDragIndex(controller, TabController.getIndex(controller));
		TabController.setTabIndex(controller, controller.tabForCoordinate(TabController.getTabbedPane(controller), e.getX(), e.getY()));
		boolean dropped = TabController.getIndex(controller) >= 0;
		// Only an enabled tab is selected or focused; a press on empty space (index -1) skips to
		// the press-x bookkeeping.
		if (dropped) {
			if (TabController.getTabbedPane(controller).isEnabledAt(TabController.getIndex(controller))) {
				// Pressing an unselected tab selects it and reads the index again from the same
				// point; pressing the selected tab instead requests focus and repaints only that
				// tab's bounds.
				if (TabController.getIndex(controller) != TabController.getTabbedPane(controller).getSelectedIndex()) {
					TabController.getTabbedPane(controller).setSelectedIndex(TabController.getIndex(controller));
					TabController.setTabIndex(controller, controller.tabForCoordinate(TabController.getTabbedPane(controller), e.getX(), e.getY()));
					dropped = TabController.getTabbedPane(controller) instanceof ReorderableTabbedPane;
				} else {
					if (TabController.getTabbedPane(controller).isRequestFocusEnabled()) {
						TabController.getTabbedPane(controller).requestFocus();
						TabController.getTabbedPane(controller).repaint(controller.getTabBounds(TabController.getTabbedPane(controller), TabController.getIndex(controller)));
					}
					dropped = TabController.getTabbedPane(controller) instanceof ReorderableTabbedPane;
				}
				if(dropped){
					((ReorderableTabbedPane) TabController.getTabbedPane(controller)).dropTab(true, TabController.getIndex(controller));
				}
			}
		}
		if (!TabController.getTabbedPane(controller).isEnabled()){
			return;
		}

		// Stored for mouseDragged, which ignores motion until the pointer is 8 or more pixels
		// sideways from this x.
		TabController.setPressedX(controller, e.getX());

		boolean reorderable = TabController.getTabbedPane(controller) instanceof ReorderableTabbedPane;
		// A double click on a wrapped reorderable pane starts renaming that tab and returns before
		// any pressed index is set.
		if (reorderable && e.getClickCount() == 2 && (((ReorderableTabbedPane) TabController.getTabbedPane(controller)).wrapped)) {
			controller.renameTab(TabController.getIndex(controller));
			return;
		}

		// A press on a marked tab returns here, skipping the pressed index update, the focus
		// request and the repaint.
		if (reorderable && ((ReorderableTabbedPane) TabController.getTabbedPane(controller)).markedIndexes.contains(TabController.getIndex(controller))) {
			return;
		}

		// If the rectangle is null, the pressed index is left as it was.
		Rectangle rect = TabController.getTabRectangle(controller, TabController.getIndex(controller));
		if (rect != null) {
			if (rect.contains(new Point(e.getX(), e.getY()))) {
				TabController.setPressedIndex(controller, TabController.getIndex(controller));
			} else {
				TabController.setPressedIndex(controller, -1);
			}
		}

		TabController.getTabbedPane(controller).requestFocus();
		TabController.getTabbedPane(controller).repaint();

	}

	public void mouseDragged(MouseEvent e) {
		boolean permanent = TabController.getTabbedPane(controller) instanceof ReorderableTabbedPane;
		if(!permanent){
			return;
		}
		
		int dragged = e.getX();
		// Example: after a press at x=100, drags to x from 93 to 107 are ignored, while x=92 or
		// x=108 go on to dropTab.
		if (Math.abs(dragged - TabController.getPressedX(controller)) < 8){
			return;
		}
		TabController.setTabIndex(controller, controller.tabForCoordinate(TabController.getTabbedPane(controller), e.getX(), e.getY()));
		((ReorderableTabbedPane) TabController.getTabbedPane(controller)).dropTab(true, TabController.getIndex(controller));
	}
}
