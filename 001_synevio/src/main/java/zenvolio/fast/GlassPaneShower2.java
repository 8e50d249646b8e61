/*
 * Runnable that shows the glass pane of the top-level window holding the owner's root pane, using
 * the shared glass pane cursor. It returns without change when the window or its glass pane is
 * null, and its owner field must be set before it runs.
 */
package zenvolio.fast;

import java.awt.Component;

import javax.swing.RootPaneContainer;

 public class GlassPaneShower2 implements Runnable {
 	ChartContext owner;
 	@Override
 	public void run() {
     	
         final RootPaneContainer rpc = (RootPaneContainer) owner.getRootPane().getTopLevelAncestor();
         if (rpc == null) return;
         final Component glassPane = rpc.getGlassPane();
         if (glassPane == null) return;
         glassPane.setCursor(ChartContext.GLASS_PANE_CURSOR);
         glassPane.setVisible(true);
     }
 }
