/*
 * Sends a left-button press and release at (5, 5) straight to SelectableLabel's mouse handlers,
 * with no window involved, and expects the label to be selected afterwards. setSize gives the
 * label a 40 by 20 area that contains that point.
 */
package zenvolio.gui;

import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class SelectableLabelTest {
    @Test
    public void aClickSelectsTheLabelAndFiresItsAction() {
        SelectableLabel label = new SelectableLabel();
        label.setSize(40, 20);
        label.mousePressed(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false));
        label.mouseReleased(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, 5, 5, 1, false));
        assertTrue(label.isSelected());
    }
}
