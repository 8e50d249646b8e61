/*
 * Measures the popup that CustomComboBoxUI gives a CachedWidthComboBox: its height in rows for a
 * short and a long item list, and its width before and after the box is widened. Each measure
 * shows the box in a frame, opens and closes the popup, and reads the preferred size of the scroll
 * pane around its list. The frame is then disposed.
 */
package ui;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

import org.junit.Test;

import synevio.CachedWidthComboBox;

public class CustomComboPopupTest {

    // A box of these items with the custom UI, 120 pixels wide in a shown frame.
    private static CachedWidthComboBox<String> shownBox(String[] items) {
        CachedWidthComboBox<String> box = new CachedWidthComboBox<String>(items);
        box.setUI(new CustomComboBoxUI());
        JFrame frame = new JFrame();
        // A null layout keeps the bounds set below, so the box is exactly 120 pixels wide.
        frame.getContentPane().setLayout(null);
        frame.getContentPane().add(box);
        box.setBounds(10, 10, 120, 22);
        frame.setSize(500, 300);
        frame.setVisible(true);
        return box;
    }

    private static BasicComboPopup popupOf(CachedWidthComboBox<String> box) {
        // A basic combo UI gives its popup as accessible child 0; the cast relies on that.
        return (BasicComboPopup) box.getUI().getAccessibleChild(box, 0);
    }

    // The preferred size of the scroll pane that the box's popup shows.
    private static Dimension popupSize(CachedWidthComboBox<String> box) {
        box.setPopupVisible(true);
        Dimension size = SwingUtilities.getAncestorOfClass(JScrollPane.class, popupOf(box).getList()).getPreferredSize();
        box.setPopupVisible(false);
        return size;
    }

    private static int popupHeightInRows(String[] items) {
        CachedWidthComboBox<String> box = shownBox(items);
        try {
            // Integer division by the first cell's height turns the pane height into rows and
            // drops any part-row of border.
            return popupSize(box).height / popupOf(box).getList().getCellBounds(0, 0).height;
        } finally {
            SwingUtilities.getWindowAncestor(box).dispose();
        }
    }

    @Test
    public void popupIsAsTallAsItsItemsUpToTheMaximumRowCount() throws Exception {
        final int[] rows = new int[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                rows[0] = popupHeightInRows(new String[] {"1.2345", "1.2346", "1.2347"});
                String[] many = new String[20];
                for (int i = 0; i < many.length; i++)
                    many[i] = "1.23" + (40 + i);
                rows[1] = popupHeightInRows(many);
            }
        });
        assertEquals(3, rows[0]);
        // Twenty items are capped at 8 rows, the default maximum row count of a JComboBox, while
        // three items show all three.
        assertEquals(8, rows[1]);
    }

    @Test
    public void popupKeepsTheWidthOfTheFirstShow() throws Exception {
        final int[] widths = new int[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                CachedWidthComboBox<String> box = shownBox(new String[] {"1.2345", "1.2346", "1.2347"});
                try {
                    widths[0] = popupSize(box).width;
                    box.setBounds(10, 10, 300, 22);
                    widths[1] = popupSize(box).width;
                } finally {
                    SwingUtilities.getWindowAncestor(box).dispose();
                }
            }
        });
        assertEquals(120, widths[0]);
        // Widening the box to 300 does not change the popup, which keeps the 120 of its first
        // show.
        assertEquals(120, widths[1]);
    }
}
