package zalnolor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calls ZoomTabbedPaneUI.setZoom with 1 on the UI of the pane that
 * fired the event.
 */
public class ZoomTo1Action extends AbstractAction {
    protected ZoomTo1Action() {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The source must be a ListenableTabbedPane with a ZoomTabbedPaneUI.
        ZoomAction.applyZoom(event, 1);
    }
}
