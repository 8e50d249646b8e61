/*
 * Holds an action event until the OK button gains focus, then logs, detaches itself from the
 * button and passes the stored event to StrategyView.onOk.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class PendingActionFocusListener implements FocusListener {

    private final ActionEvent pendingEvent;
    final StrategyView panel;

    PendingActionFocusListener(StrategyView panel, ActionEvent event) {
        this.panel = panel;
        this.pendingEvent = event;

    }



    @Override
    public void focusGained(FocusEvent e) {

        StrategyView.log.info(logMessage);
        // It detaches before calling onOk, so it runs once, and a focus change during onOk cannot
        // call it again.
        panel.okButton.removeFocusListener(this);
        panel.onOk(pendingEvent);
    }

    @Override
    public void focusLost(FocusEvent e) {


    }
    private static final String logMessage = "".intern();

}
