/*
 * Sends every action event to its target panel's handleAction and ignores the event's contents.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTrigger implements ActionListener {
    ParamPanel target;

    @Override
    public void actionPerformed(ActionEvent event) {
        this.target.handleAction();
    }
}
