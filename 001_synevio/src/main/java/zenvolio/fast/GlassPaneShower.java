/*
 * Runnable that shows the glass pane of the window holding a ChartContext. While
 * ParamsInd.sEnabled is false, it first sets the busy cursor on the glass pane and skips the call
 * when there is no glass pane.
 */
package zenvolio.fast;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

public class GlassPaneShower
    implements Runnable
{

    public GlassPaneShower(ChartContext chartcontext)
    {
        component = chartcontext;
    }

    @Override
    public void run()
    {
        Object ignored = null;
        // The component must sit in a window whose top-level ancestor implements
        // RootPaneContainer. A null root pane throws NullPointerException, and any other kind of
        // ancestor throws ClassCastException.
        Component glassPane = ((RootPaneContainer)component.getRootPane().getTopLevelAncestor()).getGlassPane();
        Component shown = glassPane;
        if(!ParamsInd.sEnabled)
        {
            if(shown == null)
                return;
            glassPane.setCursor(ChartContext.busyCursor);
            shown = glassPane;
        }
        shown.setVisible(true);
    }

    JComponent component;
}
