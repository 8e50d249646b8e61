/*
 * Tracks mouse motion over the tabbed pane, updates the hover, drag and press positions on the
 * owning ZoomTabbedPaneUI, then repaints its drag rectangle. Inside the tab area, mouseMoved finds
 * the nearest tab and can move the real cursor with the UI's robot. In the strip beside the tab
 * area, it blends the press position toward an edge of the selected tab, and elsewhere it may call
 * autoScroll. autoScroll starts a 50 ms Swing timer that runs the UI's scrollListener, then clears
 * the hover state. mouseDragged repaints only when the overflow state of the selected tab changes.
 */
package zalnolor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Handle mouse motion.
 */
public class TabMouseMotionHandler extends MouseMotionAdapter {
	final ZoomTabbedPaneUI owner;
	public TabMouseMotionHandler(final ZoomTabbedPaneUI owner) {
        super();
        this.owner = owner;
    }
	/**
	 * Scrolling starts only while hovering with optionO set and at least one tab present, and only
	 * when pressX lies outside the selected tab's bounds.
	 */
	public void autoScroll(final MouseEvent e) {
		final boolean mode = ZoomTabbedPaneUI.mode == 0;
        owner.pressPoint.setLocation(e.getPoint());
        final int tabCount = owner.pane.getTabCount(), selIndex = owner.pane.getSelectedIndex();
        while (mode) {
            if (!owner.hovering) break;
            if (!owner.optionO) break;
            if (tabCount == 0) break;
            if (owner.pressX >= owner.tabBounds[selIndex].x
                    && owner.pressX <= owner.tabBounds[selIndex].x + owner.tabBounds[selIndex].width) break;
            // n is the right edge of the last tab.
            final int n = owner.tabBounds[tabCount - 1].x + owner.tabBounds[tabCount - 1].width;
            // Example: the selected tab has x=100, width 60 and preferred width 80, and n=300.
            // Since 180 < 300, dragX becomes 100 (the left edge); otherwise it would be 159 (the
            // right edge minus 1).
            if (owner.tabBounds[selIndex].x + owner.preferredSizes[selIndex].width < n) {
                owner.dragX = owner.tabBounds[selIndex].x;
            } else {
                owner.dragX = owner.tabBounds[selIndex].x + owner.tabBounds[selIndex].width - 1;
            }
            if (owner.dragX != owner.pressX) {
                // A running timer is stopped before it is replaced, so the earlier timer does not
                // keep firing alongside the new one.
                if (owner.scrollTimer != null) {
                    if (owner.scrollTimer.isRunning()) owner.scrollTimer.stop();
                }
                owner.scrollTimer = new Timer(50, owner.scrollListener);
                owner.scrollTimer.start();
            }
            break;
        }
        // Hover and arming are cleared whether or not a timer was started.
        if (mode) {
            owner.hovering = false;
            owner.hoverIndex = -1;
            owner.armed = false;
            owner.updateLayout();
        }
        this.owner.pane.repaint(this.owner.getDragRect());
    }
	public void mouseDragged(final MouseEvent e) {
        owner.pressPoint.setLocation(e.getPoint());
        final int n = owner.pane.getSelectedIndex();
        final boolean overflowed = owner.overflowed;
        // The previous value is kept so that, in mode 0, a repaint happens only when the overflow
        // state flips.
        owner.overflowed = owner.isOverflowed(n);
        boolean repaint = overflowed;
        if (ZoomTabbedPaneUI.mode == 0) {
	        final boolean b = overflowed != owner.overflowed;
	        repaint = b;
        }
        if (repaint) {
            owner.updateLayout();
            owner.pane.repaint(owner.getDragRect());
        }
    }
	public void mouseMoved(final MouseEvent e) {
        final boolean mode = ZoomTabbedPaneUI.mode == 0;
        owner.pressPoint.setLocation(e.getPoint());
        final int val = owner.pane.getSelectedIndex();
        if (mode) owner.overflowed = owner.isOverflowed(val);
        Rectangle rectangle = owner.getTabArea();
        final int y = e.getY(), x = e.getX();
        while (mode) {
            // Positions inside the tab area skip this block and go on to hover tracking.
            if (rectangle.contains(x, y)) break;
            final int tabCount = owner.pane.getTabCount();
            if (tabCount == 0) {
                owner.hovering = false;
                owner.hoverIndex = -1;
                return;
            }
            // test the strip of the same height next to the tab area
            if (owner.pane.getTabPlacement() == 1) {
                rectangle.y += rectangle.height;
            } else {
                rectangle.y -= rectangle.height;
            }
            if (owner.optionM && rectangle.contains(x, y)) {
                // n2 is 0 at the strip's top edge and approaches 1 at its bottom. Example: x=50,
                // dragX=100 and n2=0.5 give pressX=75, moving the press from the cursor toward the
                // tab edge.
                final double n2 = (y - rectangle.y) / (double) rectangle.height;
                final int n3 = owner.tabBounds[tabCount - 1].x + owner.tabBounds[tabCount - 1].width;
                if (owner.tabBounds[val].x + owner.preferredSizes[val].width < n3) {
                    owner.dragX = owner.tabBounds[val].x;
                } else {
                    owner.dragX = owner.tabBounds[val].x + owner.tabBounds[val].width - 1;
                }
                owner.pressX = (int)Math.round((owner.dragX - x) * n2 + x);
                owner.updateLayout();
                owner.pane.repaint(owner.getDragRect());
                return;
            }
            if (owner.hovering && owner.optionO) {
                autoScroll(e);
                return;
            }
            owner.hovering = false;
            owner.hoverIndex = -1;
            return;
        }
        if (mode && !owner.pane.isEnabled()) return;
        owner.dragX = x;
        // The nearest tab is found along the vertical middle of the first tab's bounds, so only x
        // decides the result.
        owner.hoverIndex = owner.nearestTabIndex(owner.dragX, owner.tabBounds[0].y + owner.tabBounds[0].height / 2);
        if (mode) {
            // The robot moves the cursor only when hovering first begins, optionN is set, a robot
            // exists, and the tab's rectangle is wider than scrollGap + 1.
            if (!owner.hovering && owner.optionN && owner.hoverIndex != -1 && owner.robot != null
                    && owner.tabRects[owner.hoverIndex].width > owner.scrollGap + 1) {
                // keep the cursor at the same relative position inside the hovered tab
                final double n2 = (double) (owner.dragX - owner.tabRects[owner.hoverIndex].x) / owner.tabRects[owner.hoverIndex].width;
                // Example: a tab rectangle at x=40, width 50 with dragX=65 gives 0.5. With tab
                // bounds at x=30, width 80, the cursor moves to x=70 in pane coordinates before
                // conversion to the screen.
                final Point point = new Point(owner.tabBounds[owner.hoverIndex].x + (int)Math.round(owner.tabBounds[owner.hoverIndex].width * n2), e.getY());
                owner.dragX = point.x;
                SwingUtilities.convertPointToScreen(point, owner.pane);
                owner.robot.mouseMove(point.x, point.y);
            }
            owner.hovering = true;
        }
        final int lastPressX = owner.pressX;
        owner.pressX = owner.dragX;
        if (mode) {
            // Without a position change, the layout is not updated and nothing is repainted.
            if (lastPressX == owner.pressX) return;
            owner.updateLayout();
        }
        owner.pane.repaint(owner.getDragRect());
    }

}
