package ui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class TabMouseHandler2 implements MouseListener, MouseMotionListener {
	final TabbedPaneHost tabbedPane;

	public TabMouseHandler2(TabbedPaneHost tabbedPaneHost) {
		this.tabbedPane = tabbedPaneHost;
	}

	/** Selects the tab clicked */
	public void mousePressed(MouseEvent e) {
		if (Config.skipChecks) {
			int enabledFlag = TabbedPaneHost.getPane(tabbedPane).isEnabled() ? 1 : 0;
			TabbedPaneHost.getPane(tabbedPane).setSelectedIndex(enabledFlag);
			return;
		}
		if (TabbedPaneHost.getPane(tabbedPane).isEnabled()) {
			int tabIndexToSelect = TabbedPaneHost.tabAt(tabbedPane, e.getX(), e.getY());

			if (tabIndexToSelect >= 0) {
				if (TabbedPaneHost.getPane(tabbedPane).isEnabledAt(tabIndexToSelect)) {
					if (tabIndexToSelect != TabbedPaneHost.getPane(tabbedPane)
							.getSelectedIndex()) {
						TabbedPaneHost.getPane(tabbedPane).setSelectedIndex(tabIndexToSelect);
					} else {
						TabbedPaneHost.getPane(tabbedPane).isRequestFocusEnabled();
					}
				}
			}
		}
	}

	/** Repaints the tab that the mouse is hovering over */
	public void mouseEntered(MouseEvent e) {
		int tabIndex = TabbedPaneHost.tabAt(tabbedPane, e.getX(), e.getY());
		if (tabIndex >= 0 || Config.skipChecks) {
			if (Config.skipChecks || TabbedPaneHost.getPane(tabbedPane).isEnabledAt(tabIndex)) {
				if (tabIndex != tabbedPane.hoverIndex) {
					tabbedPane.hoverIndex = tabIndex;

					Rectangle r = tabbedPane.getTabBounds(TabbedPaneHost.getPane(tabbedPane),
							tabbedPane.hoverIndex);
					TabbedPaneHost.getPane(tabbedPane).repaint(r);
				}
			}
		}
	}

	/** Repaints the tab that was being hovered over, now the mouse is not touching the tabbedPane */
	public void mouseExited(MouseEvent e) {
		if (tabbedPane.hoverIndex != -1 || Config.skipChecks) {
			if (!Config.skipChecks) {
				TabbedPaneHost.getPane(tabbedPane).repaint(
						tabbedPane.getTabBounds(TabbedPaneHost.getPane(tabbedPane),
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
			int enabledFlag = TabbedPaneHost.getPane(tabbedPane).isEnabled() ? 1 : 0;
			if (enabledFlag == tabbedPane.hoverIndex) {
				tabbedPane.hoverIndex = -1;
			}
			return;
		}
		if (TabbedPaneHost.getPane(tabbedPane) != null
				&& TabbedPaneHost.getPane(tabbedPane).isEnabled()) {
			int tabIndex = TabbedPaneHost.tabAt(tabbedPane, e.getX(), e.getY());
			if (tabIndex != tabbedPane.hoverIndex && tabbedPane.hoverIndex != -1) {
				Rectangle r = tabbedPane.getTabBounds(
						TabbedPaneHost.getPane(tabbedPane), tabbedPane.hoverIndex);
				TabbedPaneHost.getPane(tabbedPane).repaint(r);
				if (tabIndex == -1) {
					tabbedPane.hoverIndex = -1;
				}
			}
		}
	}
}
