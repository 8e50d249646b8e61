package zalnolor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calls ZoomTabbedPaneUI.setZoom with 5 on the UI of the pane that
 * fired the event.
 */
public class ZoomTo5Action extends AbstractAction {
    protected ZoomTo5Action() {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The source must be a ListenableTabbedPane with a ZoomTabbedPaneUI.
        ZoomAction.applyZoom(event, 5);
    }
}
