/*
 * Action that forwards each event to handler.onCancel. handler has no constructor and must be
 * assigned before the action fires.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction3 extends AbstractAction {
    private static final long serialVersionUID = 1L;
    PackedWindow handler;

    @Override
    public void actionPerformed(ActionEvent event) {
        this.handler.onCancel(event);
    }
}
