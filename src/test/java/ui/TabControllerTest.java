/*
 * Drives TabController through synthetic mouse events on shown tabbed panes. On a
 * ReorderableTabbedPane, a press and release on the rectangle reported for tab 1 must fire one
 * close event with that tab's index and component. moveTab must fire one move event with its start
 * and end. On a plain JTabbedPane, a press selects the tab and becomes the pressed index.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import synevio.ReorderableTabbedPane;

public class TabControllerTest {

    /**
     * Dispatches a left-button event of the given type, with click count 1, at the centre of the
     * rectangle.
     */
    private static void click(Component c, int id, Rectangle r) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
    }

    // Adds a tab for each title and shows the pane in a frame.
    private static JFrame showTabs(JTabbedPane pane, String... titles) {
        for (String title : titles)
            pane.addTab(title, new JLabel(title));
        JFrame frame = new JFrame();
        frame.add(pane);
        frame.setSize(500, 300);
        frame.setVisible(true);
        // Laying out the frame gives the tabs their bounds before tests read a tab rectangle.
        frame.validate();
        return frame;
    }

    @Test
    public void closeButtonFiresTheClosingEventAndMovesReportTheirIndexes() throws Exception {
        final List<Event2> closed = new ArrayList<Event2>();
        final List<SelectionEvent> moved = new ArrayList<SelectionEvent>();
        final Component[] second = new Component[1];
        final List<String> titles = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ReorderableTabbedPane pane = new ReorderableTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true, false, false);
                pane.setUI(new TabController());
                pane.addCloseListener(new Listener() {
                    public void handle(Event2 event) {
                        closed.add(event);
                    }
                });
                pane.addMoveListener(new ChangeHandler() {
                    public void handleEvent(SelectionEvent e) {
                        moved.add(e);
                    }
                });
                JFrame frame = showTabs(pane, "EURUSD", "GBPUSD", "USDJPY");
                // Kept before the click, so the event can be checked to carry this same component
                // object.
                second[0] = pane.getComponentAt(1);
                try {
                    TabController ui = (TabController) pane.getUI();
                    Rectangle close = TabController.getTabRectangle(ui, 1);
                    click(pane, MouseEvent.MOUSE_PRESSED, close);
                    click(pane, MouseEvent.MOUSE_RELEASED, close);
                    // The close listener only records, so all three tabs remain; moving EURUSD
                    // from 0 to 2 gives GBPUSD, USDJPY, EURUSD.
                    pane.moveTab(0, 2);
                    for (int i = 0; i < pane.getTabCount(); i++)
                        titles.add(pane.getTitleAt(i));
                } finally {
                    frame.dispose();
                }
            }
        });
        assertEquals(1, closed.size());
        assertEquals(1, closed.get(0).getIndex());
        assertSame(second[0], closed.get(0).getComponent());
        assertEquals(1, moved.size());
        assertEquals(0, moved.get(0).getStart());
        assertEquals(2, moved.get(0).getEnd());
        assertEquals("[GBPUSD, USDJPY, EURUSD]", titles.toString());
    }

    @Test
    public void pressOnAPlainTabbedPaneSelectsAndPressesTheTab() throws Exception {
        final int[] indexes = new int[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JTabbedPane pane = new JTabbedPane();
                pane.setUI(new TabController());
                JFrame frame = showTabs(pane, "EURUSD", "GBPUSD");
                try {
                    TabController ui = (TabController) pane.getUI();
                    // Only a press is sent, so the selection and the pressed index are read while
                    // the button is still down.
                    click(pane, MouseEvent.MOUSE_PRESSED, TabController.getTabRectangle(ui, 1));
                    indexes[0] = pane.getSelectedIndex();
                    indexes[1] = TabController.getPressedIndex(ui);
                } finally {
                    frame.dispose();
                }
            }
        });
        assertEquals(1, indexes[0]);
        assertEquals(1, indexes[1]);
    }
}
