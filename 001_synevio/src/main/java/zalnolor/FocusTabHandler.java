/*
 * Repaints the selected tab's area of a ListenableTabbedPane whenever the pane gains or loses
 * focus, taking the bounds from the owning ZoomTabbedPaneUI.
 */
package zalnolor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Handle focus of the tabbed pane.
 */
public class FocusTabHandler extends FocusAdapter {
	final ZoomTabbedPaneUI owner;
	public FocusTabHandler(final ZoomTabbedPaneUI owner) {
        super();
        this.owner = owner;
    }
	public void focusGained(final FocusEvent e) {
        final ListenableTabbedPane pane = (ListenableTabbedPane)e.getSource();
        final int tabCount = pane.getTabCount(), selIndex = pane.getSelectedIndex();
        int n = selIndex;
        // With mode 0, no repaint happens when no tab is selected (-1) or when the pane has no
        // tabs, because n then holds the tab count rather than the index.
        if (ZoomTabbedPaneUI.mode == 0) {
            if (n == -1) return;
            n = tabCount;
        }
        if (n > 0) pane.repaint(owner.getTabBounds(pane, selIndex));
    }
	public void focusLost(final FocusEvent e) {
        focusGained(e);
    }
}
