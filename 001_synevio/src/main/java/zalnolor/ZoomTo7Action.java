package zalnolor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calls ZoomTabbedPaneUI.setZoom with 7 on the UI of the pane that
 * fired the event.
 */
public class ZoomTo7Action extends AbstractAction {
    protected ZoomTo7Action() {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The source must be a ListenableTabbedPane with a ZoomTabbedPaneUI.
        ZoomAction.applyZoom(event, 7);
    }
}
