/*
 * Handles a tab-close event from the owner's tabbed pane. Unless the owner is already closing, it
 * removes a chart tab's params from the owner's model, removes the tab and disposes the tab's
 * chart model. The owner is closed once no tabs remain.
 */
package zenvolio.fast;

import java.awt.Component;
import java.beans.PropertyVetoException;

import zenvolio.gui.ChartSeriesModel;
import zenvolio.gui.TabPage;
import ui.Event2;
import ui.Listener;

public class TabCloseHandler implements Listener {
    final ActionTarget owner;

    public TabCloseHandler( ActionTarget menu ) {
        owner = menu;
    }

    @Override
    public void handle( final Event2 evt ) {
        try {
            // Nothing is touched while the owner is closing.
            if (owner.closing)
                return;

            Component id = owner.tabbedPane.getComponentAt( evt.getIndex() );

            // Components that are not TabPage stay in place, but the empty-pane check below still
            // runs.
            if (id != null && id instanceof TabPage) {
                ChartSeriesModel model =
                    ((TabPage) id).model;
                // The params leave the owner's model before the tab goes. The event index must
                // still point at this tab when removeTabAt runs.
                owner.model.removeTab(
                    model.params );
                owner.tabbedPane.removeTabAt(
                    evt.getIndex() );
                model.dispose();
            }

            if (owner.tabbedPane.getTabCount() == 0)
                owner.setClosed( true );
        }
        catch (PropertyVetoException e) {
        }
    }
}
