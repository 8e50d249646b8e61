package zalnolor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calls ZoomTabbedPaneUI.setZoom with 7 on the UI of the pane that
 * fired the event, like ZoomTo7Action.
 */
public class ZoomTo7AltAction extends AbstractAction {
    protected ZoomTo7AltAction() {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // This uses the same zoom level as ZoomTo7Action, with the same source requirement.
        ZoomAction.applyZoom(event, 7);
    }
}
