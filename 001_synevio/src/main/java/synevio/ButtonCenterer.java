/*
 * Moves the mouse pointer to the centre of the order form's submit button, using java.awt.Robot.
 */
package synevio;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;

public class ButtonCenterer implements Runnable
{
    final OrderFormDialog owner;

    public ButtonCenterer(OrderFormDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        try
        {
            Robot mouse;
            mouse = new Robot();
            // Nothing moves if the dialog has no submit button, and an AWTException from creating
            // the Robot is swallowed, so the pointer stays where it is.
            if (OrderFormDialog.getSubmitButton(owner) == null)
                return;
            Dimension buttonSize = OrderFormDialog.getSubmitButton(owner).getSize();
            Point buttonLocation;
            buttonLocation = OrderFormDialog.getSubmitButton(owner).getLocationOnScreen();
            // The centre is the on-screen corner plus half the size: a button at (100, 40) sized
            // 80×24 gives (140, 52).
            mouse.mouseMove(buttonLocation.x + buttonSize.width / 2, buttonLocation.y + buttonSize.height / 2);
        }
        catch (AWTException e) { }
    }
}
