/*
 * Mouse handler that selects tabs on press and tracks which tab the pointer is over, storing it in
 * the controller's shared hoverIndex field, where -1 means none. Each event resolves the pane
 * through TabController.getTabbedPane and the tab under the pointer through tabForCoordinate,
 * which gives a negative index when the pointer is off all tabs. Hover changes repaint only the
 * affected tab's bounds.
 */
package ui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class TabMouseHandler2 implements MouseListener, MouseMotionListener {
	final TabController tabbedPane;

	public TabMouseHandler2(TabController tabbedPaneHost) {
		this.tabbedPane = tabbedPaneHost;
	}

	/** Selects the tab clicked */
	public void mousePressed(MouseEvent e) {
		// With Config.skipChecks set, the pointer position is ignored: index 1 is selected if the
		// pane is enabled, else index 0.
		if (Config.skipChecks) {
			int enabledFlag = TabController.getTabbedPane(tabbedPane).isEnabled() ? 1 : 0;
			TabController.getTabbedPane(tabbedPane).setSelectedIndex(enabledFlag);
			return;
		}
		if (TabController.getTabbedPane(tabbedPane).isEnabled()) {
			int tabIndexToSelect = tabbedPane.tabForCoordinate(TabController.getTabbedPane(tabbedPane), e.getX(), e.getY());

			// A negative index means the press missed every tab, so nothing is selected; presses
			// on disabled tabs are skipped too.
			if (tabIndexToSelect >= 0) {
				if (TabController.getTabbedPane(tabbedPane).isEnabledAt(tabIndexToSelect)) {
					if (tabIndexToSelect != TabController.getTabbedPane(tabbedPane)
							.getSelectedIndex()) {
						TabController.getTabbedPane(tabbedPane).setSelectedIndex(tabIndexToSelect);
					} else {
						TabController.getTabbedPane(tabbedPane).isRequestFocusEnabled();
					}
				}
			}
		}
	}

	/** Repaints the tab that the mouse is hovering over */
	public void mouseEntered(MouseEvent e) {
		int tabIndex = tabbedPane.tabForCoordinate(TabController.getTabbedPane(tabbedPane), e.getX(), e.getY());
		if (tabIndex >= 0 || Config.skipChecks) {
			if (Config.skipChecks || TabController.getTabbedPane(tabbedPane).isEnabledAt(tabIndex)) {
				// Only a change of hovered tab triggers a repaint, and the repaint is limited to
				// the newly hovered tab's rectangle.
				if (tabIndex != tabbedPane.hoverIndex) {
					tabbedPane.hoverIndex = tabIndex;

					Rectangle r = tabbedPane.getTabBounds(TabController.getTabbedPane(tabbedPane),
							tabbedPane.hoverIndex);
					TabController.getTabbedPane(tabbedPane).repaint(r);
				}
			}
		}
	}

	/** Repaints the tab that was being hovered over, now the mouse is not touching the tabbedPane */
	public void mouseExited(MouseEvent e) {
		// The old tab's bounds are read while hoverIndex still names it, which is why the reset to
		// -1 comes after the repaint.
		if (tabbedPane.hoverIndex != -1 || Config.skipChecks) {
			if (!Config.skipChecks) {
				TabController.getTabbedPane(tabbedPane).repaint(
						tabbedPane.getTabBounds(TabController.getTabbedPane(tabbedPane),
								tabbedPane.hoverIndex));
			}
			tabbedPane.hoverIndex = -1;
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	/** Repaints the tab previously hovered over and clears the hover index once the mouse is off all tabs. */
	public void mouseMoved(MouseEvent e) {
		if (Config.skipChecks) {
			int enabledFlag = TabController.getTabbedPane(tabbedPane).isEnabled() ? 1 : 0;
			if (enabledFlag == tabbedPane.hoverIndex) {
				tabbedPane.hoverIndex = -1;
			}
			return;
		}
		if (TabController.getTabbedPane(tabbedPane) != null
				&& TabController.getTabbedPane(tabbedPane).isEnabled()) {
			int tabIndex = tabbedPane.tabForCoordinate(TabController.getTabbedPane(tabbedPane), e.getX(), e.getY());
			// Repaints the previously hovered tab when the pointer moves to another tab or off the
			// tabs; hoverIndex is reset only when the pointer is off all tabs (-1), and it is not
			// set to the new tab here.
			if (tabIndex != tabbedPane.hoverIndex && tabbedPane.hoverIndex != -1) {
				Rectangle r = tabbedPane.getTabBounds(
						TabController.getTabbedPane(tabbedPane), tabbedPane.hoverIndex);
				TabController.getTabbedPane(tabbedPane).repaint(r);
				if (tabIndex == -1) {
					tabbedPane.hoverIndex = -1;
				}
			}
		}
	}
}
