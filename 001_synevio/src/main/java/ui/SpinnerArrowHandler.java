/*
 * Steps a spinner by one value on each call of actionPerformed. A Swing timer repeats that call
 * while the left button is held on an enabled button of an enabled spinner.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Steps the spinner to its next or previous value on a click, and repeats
 * while the button is held down.
 */
class SpinnerArrowHandler extends AbstractAction implements MouseListener {
    private static final long serialVersionUID = 1L;
    final JSpinner spinner;
    final boolean isNext;
    final Timer autoRepeatTimer;

    SpinnerArrowHandler(String name, boolean isNext, JSpinner spinner) {
        super(name);
        this.isNext = isNext;
        this.spinner = spinner;
        // A press starts the timer; its first tick comes 300 ms later and then one every 60 ms,
        // each tick calling actionPerformed on the event thread.
        autoRepeatTimer = new Timer(60, this);
        autoRepeatTimer.setInitialDelay(300);
    }

    public void actionPerformed(ActionEvent e) {
        Object value = isNext ? spinner.getNextValue() : spinner.getPreviousValue();
        // getNextValue and getPreviousValue give null past the model's bounds, so at either end
        // the value stays put instead of being set to null.
        if (value != null)
            spinner.setValue(value);
    }

    /** Stops repeating once the button is released or left. */
    void handleMouse(MouseEvent e) {
        // Timer.stop does nothing on a timer that isn't running, so both release and exit can call
        // it.
        autoRepeatTimer.stop();
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && e.getComponent().isEnabled() && spinner.isEnabled())
            autoRepeatTimer.start();
    }

    public void mouseReleased(MouseEvent e) {
        handleMouse(e);
    }

    public void mouseExited(MouseEvent e) {
        handleMouse(e);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }
}
