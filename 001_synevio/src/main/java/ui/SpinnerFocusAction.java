/*
 * Action attached to the spinner's action button. It passes the event to AmountSpinner.handleEvent
 * when the spinner is one, then makes the spinner focusable. The focus and mouse listener methods
 * are empty, so only actionPerformed does any work.
 */
package ui;

import synevio.AmountSpinner;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JSpinner;

class SpinnerFocusAction extends AbstractAction implements FocusListener,
        MouseListener {
    private static final long serialVersionUID = 1L;

    JSpinner spinner = null;

    /**
     * The name becomes the action's NAME value; the spinner is the target of every actionPerformed
     * call.
     */
    SpinnerFocusAction(String name, JSpinner spinner) {
        super(name);
        this.spinner = spinner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JSpinner target = this.spinner;
        if (!MarginButton.disabled) {
            boolean bl = target instanceof AmountSpinner;
            if (bl) {
                ((AmountSpinner) this.spinner).handleEvent(e);
            }
            target = this.spinner;
        }
        // Focusability is switched on after handleEvent, whether or not the spinner is an
        // AmountSpinner.
        target.setFocusable(true);
    }

    @Override
    public void focusGained(FocusEvent arg0) {

    }

    @Override
    public void focusLost(FocusEvent arg0) {

    }

    @Override
    public void mouseClicked(MouseEvent arg0) {
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
    }

    @Override
    public void mouseReleased(MouseEvent arg0) {
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {
    }

    @Override
    public void mouseExited(MouseEvent arg0) {
    }

}
