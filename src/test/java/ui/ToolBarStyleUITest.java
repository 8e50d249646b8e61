/*
 * Gives two tool bars their own ToolBarStyleUI from createUI, each with one separator, then turns
 * only the first bar to vertical.
 */
package ui;

import static org.junit.Assert.assertEquals;

import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ToolBarUI;

import org.junit.Test;

public class ToolBarStyleUITest {

    @Test
    public void turningOneOfTwoToolBarsTurnsItsOwnSeparators() throws Exception {
        final int[] orientations = new int[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JToolBar first = new JToolBar();
                JToolBar second = new JToolBar();
                for (JToolBar bar : new JToolBar[] {first, second}) {
                    bar.setUI((ToolBarUI) ToolBarStyleUI.createUI(bar));
                    bar.addSeparator();
                }
                first.setOrientation(JToolBar.VERTICAL);
                orientations[0] = ((JSeparator) first.getComponent(0)).getOrientation();
                orientations[1] = ((JSeparator) second.getComponent(0)).getOrientation();
            }
        });
        assertEquals(JSeparator.HORIZONTAL, orientations[0]);
        // The first bar's separator now lies across it as horizontal, while the second bar's stays
        // vertical, so turning one bar leaves the other's separators alone.
        assertEquals(JSeparator.VERTICAL, orientations[1]);
    }
}
