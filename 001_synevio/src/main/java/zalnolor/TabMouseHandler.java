/*
 * Turns mouse presses and releases on the tabbed pane into state on the owning ZoomTabbedPaneUI.
 * Button 3 opens the UI's popup menu. Any other press records the press point, then selects or
 * arms the tab under the cursor. A release over the selected, armed tab, when isOverflowed reports
 * true for it, asks the pane to remove that tab through fireTabAdding. mouseExited forwards to the
 * UI's tip handler.
 */
package zalnolor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handle mouse clicking.
 */
public class TabMouseHandler extends MouseAdapter {
	final ZoomTabbedPaneUI owner;
	public TabMouseHandler(final ZoomTabbedPaneUI owner) {
        super();
        this.owner = owner;
    }
	public void mousePressed(final MouseEvent e) {
        boolean flag = (ZoomTabbedPaneUI.mode == 0);
        int button = e.getButton();
        while (flag) {
            if (button == 3) {
                owner.popupMenu.show(owner.pane, e.getX(), e.getY());
                return;
            }
            owner.pressPoint.setLocation(e.getPoint());
            owner.pressing = true;
            // Presses outside the tab area still update pressPoint and pressing, but change no
            // selection.
            if (!owner.getTabArea().contains(e.getX(), e.getY())) 
            	return;
            break;
        }
        while (flag) {
            if (!owner.pane.isEnabled()) return; 
            // From here, button holds the previous pressX, so a repaint can be skipped when the
            // press lands on the same x.
            button = owner.pressX;
            break;
        }
        final int lastPressX = button;
        owner.pressX = e.getX();
        owner.dragX = owner.pressX;
        boolean repaint = flag ? lastPressX != owner.pressX : lastPressX != 0;
        final int tabIndex2 = owner.tabIndexAt(e.getX(), e.getY()), selIndex = owner.pane.getSelectedIndex();
        while (flag) {
            if (tabIndex2 < 0) return;
            break;
        }
        // Pressing the already selected tab arms it for removal on release. Pressing another tab
        // selects it, disarms, and always repaints in mode 0.
        if (flag && tabIndex2 == selIndex) {
            if (owner.pane.isRequestFocusEnabled()) {
                owner.pane.requestFocus();
                repaint = true;
            }
            owner.armed = true;
        } else {
            if (flag) owner.pane.setSelectedIndex(tabIndex2);
            repaint = flag || tabIndex2 != 0;
            owner.armed = false;
        }
        if (repaint) {
            owner.updateLayout();
            owner.pane.repaint(owner.getDragRect());
        }
    }
	public void mouseReleased(final MouseEvent e) {
        final boolean flag = ZoomTabbedPaneUI.mode == 0;
        owner.pressPoint.setLocation(e.getPoint());
        owner.pressing = false;
        final int tabIndex = owner.tabIndexAt(e.getX(), e.getY()), selIndex = owner.pane.getSelectedIndex();
        // For a removal in mode 0, the released tab must be overflowed, must be the selected one,
        // and must have been armed by the press.
        boolean flag2 = owner.isOverflowed(tabIndex);
        while (flag) {
            if (!flag2) return;
            if (tabIndex != selIndex) return;
            flag2 = owner.armed;
            break;
        }
        if (flag2) owner.pane.fireTabAdding(tabIndex);
    }
	public void mouseEntered(final MouseEvent e) {
    }
	public void mouseExited(final MouseEvent e) {
		owner.tipHandler.mouseExited(e);
    }
}
