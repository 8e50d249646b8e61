/*
 * When the dialog closes with dispose-on-close, unregisters and disposes the owner's window,
 * clears that reference and returns without repainting. Otherwise it hides the owner's frame and,
 * only when a desktop exists, repaints the desktop, the main frame if one is present, and the
 * owner's content.
 */
package synevio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.WindowConstants;

/**
 * Disposes or closes the owner's window when the dialog closes
 * and repaints the main views.
 *
 */
class MainWindowCloseListener2 extends WindowAdapter
{
	final DialogFrame window;
	MainWindowCloseListener2(DialogFrame w) {
		this.window = w;
	}
	
	public final void windowClosing(WindowEvent p1)
	{
		if(window.getDefaultCloseOperation() == WindowConstants.DISPOSE_ON_CLOSE)
		{
			AppConfig.unregister(DialogFrame.getOwner(window).window);
			DialogFrame.getOwner(window).window.dispose();
			DialogFrame.getOwner(window).window = null;
			return;
		}
		else
		{
			DialogFrame.getOwner(window).setFrameVisible(false);
		}
		
		if(AppConfig.desktop == null)
		{
			return;
		}
		AppConfig.desktop.repaint();
		
		if(AppConfig.mainFrame != null)
		{
			AppConfig.mainFrame.repaint();			
		}
		
		DialogFrame.getOwner(window).content.repaint();
	}
	
}
