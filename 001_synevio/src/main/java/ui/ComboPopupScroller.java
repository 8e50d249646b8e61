/*
 * Scrolls a long JPopupMenu. The full item list stays in menuItems, and update rebuilds the menu
 * in this order: the top fixed items, an up item, a window of scrollCount rows starting at
 * firstIndex, a down item, then the bottom fixed items. The up and down items, a popup listener
 * and a wheel handler are each given this scroller.
 */
package ui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Shows a long popup menu as a window of rows between an up and a down item
 * that scroll it while armed, and with the mouse wheel. The fixed items at the
 * top stay above the window.
 */
public class ComboPopupScroller {
    private JPopupMenu menu;
    private Component[] menuItems;
    private DelayedMenuItem upItem;
    private DelayedMenuItem downItem;
    /**
     * Rows shown between the arrows; 15 by default.
     */
    private int scrollCount;
    /**
     * Read through delayOf; 125 by default.
     */
    private int interval;
    private int topFixedCount;
    private int bottomFixedCount;
    private int firstIndex;
    /**
     * -1 means no item to keep in view; read through getPosition.
     */
    private int keepVisibleIndex = -1;

    public static ComboPopupScroller install(JPopupMenu menu) {
        return new ComboPopupScroller(menu, 15, 125);
    }

    private ComboPopupScroller(JPopupMenu menu, int scrollCount, int interval) {
        this.menu = menu;
        this.scrollCount = scrollCount;
        this.interval = interval;
        upItem = new DelayedMenuItem(this, MenuIconSource.UP, -1);
        downItem = new DelayedMenuItem(this, MenuIconSource.DOWN, 1);
        menu.addPopupMenuListener(new ComboPopupListener(this, null));
        menu.addMouseWheelListener(new MouseWheelHandler(this, null));
    }

    public void setVisibleRowCount(int scrollCount) {
        this.scrollCount = scrollCount;
        // Rebuilds at once, but update does nothing until items are set.
        update(this);
    }

    public int getFixedItemCount() {
        return topFixedCount;
    }

    public void setFixedItemCount(int topFixedCount) {
        // Keeps the scrolled distance below the fixed items: with 2 fixed and firstIndex 10,
        // setting 4 moves firstIndex to 12. A firstIndex at or before the new count snaps to it.
        if (firstIndex <= topFixedCount)
            firstIndex = topFixedCount;
        else
            firstIndex += topFixedCount - this.topFixedCount;
        this.topFixedCount = topFixedCount;
    }

    public void setSelectedItem(JMenuItem item) {
        // getComponentIndex also gives -1 for an item not in the menu.
        keepVisibleIndex = item == null ? -1 : menu.getComponentIndex(item);
    }

    public void scrollToIndex(int index) {
        keepVisibleIndex = index;
    }

    static void update(ComboPopupScroller scroller) {
        Component[] items = scroller.menuItems;
        if (items == null || items.length == 0)
            return;
        // Index of the first bottom fixed item, one past the last scrollable row.
        int last = items.length - scroller.bottomFixedCount;
        scroller.firstIndex = Math.max(scroller.topFixedCount, scroller.firstIndex);
        // Example: 40 items, 2 top fixed, none at the bottom, 15 rows: firstIndex stays within 2
        // to 25, so the window ends at or before last.
        scroller.firstIndex = Math.min(last - scroller.scrollCount, scroller.firstIndex);
        // In that example, up is enabled above 2 and down below 25.
        scroller.upItem.setEnabled(scroller.firstIndex > scroller.topFixedCount);
        scroller.downItem.setEnabled(scroller.firstIndex + scroller.scrollCount < last);
        JPopupMenu menu = scroller.menu;
        menu.removeAll();
        for (int i = 0; i < scroller.topFixedCount; i++)
            menu.add(items[i]);
        menu.add(scroller.upItem);
        for (int i = scroller.firstIndex; i < scroller.firstIndex + scroller.scrollCount; i++)
            menu.add(items[i]);
        menu.add(scroller.downItem);
        for (int i = last; i < items.length; i++)
            menu.add(items[i]);
        // upItem was just added to the menu, so this is the menu; revalidate and repaint show the
        // new rows.
        JComponent parent = (JComponent) scroller.upItem.getParent();
        parent.revalidate();
        parent.repaint();
    }

    static JPopupMenu getContainer(ComboPopupScroller scroller) {
        return scroller.menu;
    }

    static Component[] getItems(ComboPopupScroller scroller) {
        return scroller.menuItems;
    }

    static void setItems(ComboPopupScroller scroller, Component[] items) {
        scroller.menuItems = items;
    }

    static int getOffset(ComboPopupScroller scroller) {
        return scroller.firstIndex;
    }

    static void setOffset(ComboPopupScroller scroller, int firstIndex) {
        scroller.firstIndex = firstIndex;
    }

    static int getPosition(ComboPopupScroller scroller) {
        return scroller.keepVisibleIndex;
    }

    static int getLimit(ComboPopupScroller scroller) {
        return scroller.topFixedCount;
    }

    static int getMargin(ComboPopupScroller scroller) {
        return scroller.bottomFixedCount;
    }

    static int getItemSize(ComboPopupScroller scroller) {
        return scroller.scrollCount;
    }

    static int delayOf(ComboPopupScroller scroller) {
        return scroller.interval;
    }
}
