/*
 * Hides the glass pane of the top-level window that holds the ChartContext's root pane.
 */
package zenvolio.fast;

public class GlassPaneHider implements Runnable
{
	ChartContext host;
	public GlassPaneHider( ChartContext ctx)
	{
		host = ctx;
	}

	public void run()
	{
		java.awt.Component glassPane = null;
        java.awt.Component ca = host.getRootPane().getTopLevelAncestor();
        glassPane = ( (javax.swing.RootPaneContainer) ca).getGlassPane();
		// Only with sEnabled false is a null pane skipped and the wait cursor set before hiding.
		if (!ParamsInd.sEnabled)
		{
	        if (glassPane == null) return;
	        
	        glassPane.setCursor( ChartContext.waitCursor);
		}
        glassPane.setVisible( false);
	}

}
