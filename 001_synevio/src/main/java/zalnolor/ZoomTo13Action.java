package zalnolor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calls ZoomTabbedPaneUI.setZoom with 13 on the UI of the pane that
 * fired the event.
 */
public class ZoomTo13Action extends AbstractAction {
    protected ZoomTo13Action() {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The source must be a ListenableTabbedPane with a ZoomTabbedPaneUI.
        ZoomAction.applyZoom(event, 13);
    }
}
