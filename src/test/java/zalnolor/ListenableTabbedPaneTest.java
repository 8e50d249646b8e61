/*
 * Checks that ListenableTabbedPane asks its TabSelectionListener before a close-button click
 * removes a tab, and that the navigateRight action moves the selection. All the Swing work runs in
 * one invokeAndWait block. Results go into arrays declared outside the Runnable, so the assertions
 * can run after the block returns. Clicks are synthesized by click() at the close rectangles that
 * the pane's ZoomTabbedPaneUI reports.
 */
package zalnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ListenableTabbedPaneTest {

    /**
     * Sends a button-1 press and then a release at the centre of r, for example (106, 16) for r at
     * (100, 10) sized 12 by 12. dispatchEvent hands each event to the pane's listeners on the
     * calling thread, so the click has taken effect when this returns.
     */
    private static void click(ListenableTabbedPane pane, Rectangle r) {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
            pane.dispatchEvent(new MouseEvent(pane, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void closeButtonAsksTheListenersAndKeysMoveTheSelection() throws Exception {
        // The slots hold the tab count after the refused click, the tab count after the allowed
        // click, 1 if tabSelected got the closed tab's component, and the selected index after
        // navigating.
        final int[] counts = new int[4];
        final Component[] removed = new Component[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                final ListenableTabbedPane pane = new ListenableTabbedPane();
                // This is a one-element array so the anonymous listener can read a flag that the
                // test flips later; canSelectTab returns it.
                final boolean[] allow = {false};
                pane.addTabListener(new TabSelectionListener() {
                    public boolean canSelectTab(int index, ListenableTabbedPane p) {
                        return allow[0];
                    }
                    public void tabSelected(int index, ListenableTabbedPane p, Component c) {
                        removed[0] = c;
                    }
                    public void tabDeselected(int index, ListenableTabbedPane p) {
                    }
                });
                for (int i = 0; i < 3; i++)
                    pane.addTab("Tab " + i, new JLabel("content " + i));
                JFrame frame = new JFrame();
                frame.add(pane);
                frame.setSize(400, 200);
                // The frame is shown and validated before closeRect is read, so the rectangles
                // match the laid-out tabs.
                frame.setVisible(true);
                frame.validate();
                try {
                    ZoomTabbedPaneUI ui = pane.getZoomUI();
                    pane.setSelectedIndex(1);
                    // canSelectTab still returns false here, so all 3 tabs must remain.
                    click(pane, ui.closeRect(1));
                    counts[0] = pane.getTabCount();
                    allow[0] = true;
                    // The component is captured before the click because its tab is about to
                    // close.
                    Component second = pane.getComponentAt(1);
                    click(pane, ui.closeRect(1));
                    counts[1] = pane.getTabCount();
                    counts[2] = removed[0] == second ? 1 : 0;
                    // Of the two remaining tabs, index 0 is selected, so navigateRight should move
                    // the selection to 1.
                    pane.setSelectedIndex(0);
                    pane.getActionMap().get("navigateRight").actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, null));
                    counts[3] = pane.getSelectedIndex();
                } finally {
                    // The frame is disposed in finally, so a failing step still closes the window.
                    frame.dispose();
                }
            }
        });
        assertEquals(3, counts[0]);
        assertEquals(2, counts[1]);
        assertEquals(1, counts[2]);
        assertEquals(1, counts[3]);
    }
}
