/*
 * Hides the glass pane of the window above frame's root pane. When ParamsInd.sEnabled is false, it
 * first returns if the window or pane is null and sets the pane cursor to ChartContext.cursor.
 */
package zenvolio.fast;

import java.awt.Component;

import javax.swing.RootPaneContainer;

public class GlassPaneHider2 implements Runnable
{
	ChartContext	frame;

	@Override
	public void run()
	{
		boolean noError = ParamsInd.sEnabled;

		Object rootAnc = null;
		RootPaneContainer rootPane = (javax.swing.RootPaneContainer) (frame.getRootPane().getTopLevelAncestor());

		if (!noError)
		{
			if (rootPane == null)
				return;
		}

		Component gp = rootPane.getGlassPane();

		if (!noError)
		{
			if (gp == null)
				return;

			gp.setCursor(ChartContext.cursor);
		}

		gp.setVisible(false);
	}

}
