package ui;

import static org.junit.Assert.assertEquals;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

import org.junit.Test;

import synevio.CachedWidthComboBox;

public class CustomComboPopupTest {

    private static int popupWidth(CachedWidthComboBox<String> box) {
        box.setPopupVisible(true);
        BasicComboPopup popup = (BasicComboPopup) box.getUI().getAccessibleChild(box, 0);
        int width = SwingUtilities.getAncestorOfClass(JScrollPane.class, popup.getList()).getPreferredSize().width;
        box.setPopupVisible(false);
        return width;
    }

    private static int popupHeightInRows(String[] items) {
        CachedWidthComboBox<String> box = new CachedWidthComboBox<String>(items);
        box.setUI(new CustomComboBoxUI());
        JFrame frame = new JFrame();
        frame.getContentPane().setLayout(null);
        frame.getContentPane().add(box);
        box.setBounds(10, 10, 120, 22);
        frame.setSize(500, 300);
        frame.setVisible(true);
        try {
            box.setPopupVisible(true);
            BasicComboPopup popup = (BasicComboPopup) box.getUI().getAccessibleChild(box, 0);
            int height = SwingUtilities.getAncestorOfClass(JScrollPane.class, popup.getList()).getPreferredSize().height;
            box.setPopupVisible(false);
            return height / popup.getList().getCellBounds(0, 0).height;
        } finally {
            frame.dispose();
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
        assertEquals(8, rows[1]);
    }

    @Test
    public void popupKeepsTheWidthOfTheFirstShow() throws Exception {
        final int[] widths = new int[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                CachedWidthComboBox<String> box = new CachedWidthComboBox<String>(new String[] {"1.2345", "1.2346", "1.2347"});
                box.setUI(new CustomComboBoxUI());
                JFrame frame = new JFrame();
                frame.getContentPane().setLayout(null);
                frame.getContentPane().add(box);
                box.setBounds(10, 10, 120, 22);
                frame.setSize(500, 300);
                frame.setVisible(true);
                try {
                    widths[0] = popupWidth(box);
                    box.setBounds(10, 10, 300, 22);
                    widths[1] = popupWidth(box);
                } finally {
                    frame.dispose();
                }
            }
        });
        assertEquals(120, widths[0]);
        assertEquals(120, widths[1]);
    }
}
