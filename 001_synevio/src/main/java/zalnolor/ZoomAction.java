package zalnolor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Calls ZoomTabbedPaneUI.setZoom with 3 on the UI of the pane that
 * fired the event. The static helper is shared by the other zoom actions.
 */
public class ZoomAction extends AbstractAction {
    protected ZoomAction() {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        applyZoom(event, 3);
    }

    /**
     * Every zoom action shares this helper. A source that is not a ListenableTabbedPane with a
     * ZoomTabbedPaneUI makes the casts throw ClassCastException.
     */
    public static void applyZoom(ActionEvent event, int zoom) {
        ZoomTabbedPaneUI ui = (ZoomTabbedPaneUI) ((ListenableTabbedPane) event.getSource()).getUI();
        ui.setZoom(zoom);
    }
}
