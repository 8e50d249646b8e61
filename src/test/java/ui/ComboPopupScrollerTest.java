/*
 * Drives ComboPopupScroller on a popup of one fixed header and 100 price rows, calling the popup
 * and wheel listeners directly. On show it keeps the header and adds up and down items around a
 * window of visible rows. Wheel turns move that window within bounds, and on hide all the original
 * items return.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.Test;

public class ComboPopupScrollerTest {

    private static String row(JPopupMenu menu, int index) {
        return ((JMenuItem) menu.getComponent(index)).getText();
    }

    /**
     * Sends a unit-scroll wheel event of the given rotation straight to each wheel listener, so no
     * real mouse or shown window is needed.
     */
    private static void wheel(JPopupMenu menu, int rotation) {
        for (MouseWheelListener l : menu.getMouseWheelListeners())
            l.mouseWheelMoved(new MouseWheelEvent(menu, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
    }

    @Test
    public void longMenuShowsAWindowAroundTheKeptRowAndScrolls() {
        // built as SpinnerParamEditor.showMenu builds its price list
        JPopupMenu menu = new JPopupMenu();
        ComboPopupScroller scroller = ComboPopupScroller.install(menu);
        JMenuItem header = new JMenuItem("last");
        menu.add(header);
        scroller.setFixedItemCount(menu.getComponentCount());
        for (int i = 0; i < 100; i++)
            menu.add(new JMenuItem("p" + i));
        scroller.setVisibleRowCount(11);
        // Indexes count the header, so 51 is p50; with 11 rows centred on it, the window runs from
        // p45 to p55.
        scroller.scrollToIndex(51);

        for (PopupMenuListener l : menu.getPopupMenuListeners())
            l.popupMenuWillBecomeVisible(new PopupMenuEvent(menu));
        // fixed row, up item, 11 rows centred on p50, down item
        assertEquals(14, menu.getComponentCount());
        assertSame(header, menu.getComponent(0));
        assertEquals("p45", row(menu, 2));
        assertEquals("p55", row(menu, 12));
        assertTrue(menu.getComponent(1).isEnabled());
        assertTrue(menu.getComponent(13).isEnabled());

        wheel(menu, 3);
        assertEquals("p48", row(menu, 2));
        // 100 notches would pass the end, so the first row stops at 100 - 11 = 89 and the down
        // item is disabled.
        wheel(menu, 100);
        assertEquals("p89", row(menu, 2));
        assertEquals("p99", row(menu, 12));
        assertFalse(menu.getComponent(13).isEnabled());
        // Going far up stops at p0 and disables the up item.
        wheel(menu, -200);
        assertEquals("p0", row(menu, 2));
        assertFalse(menu.getComponent(1).isEnabled());

        for (PopupMenuListener l : menu.getPopupMenuListeners())
            l.popupMenuWillBecomeInvisible(new PopupMenuEvent(menu));
        assertEquals(101, menu.getComponentCount());
        assertEquals("p99", row(menu, 100));
    }
}
