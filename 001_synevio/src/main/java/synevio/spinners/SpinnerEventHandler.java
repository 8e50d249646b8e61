package synevio.spinners;

import java.awt.AWTEvent;

/**
 * Shows the choices of a spinner (its popup) for the event that asked for them.
 */
public interface SpinnerEventHandler {
    void handleEvent(AWTEvent e);
}
