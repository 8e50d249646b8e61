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
			zenvolio.fast.MainFrame.release(DialogFrame.getOwner(window).frame);
			DialogFrame.getOwner(window).frame.dispose();
			DialogFrame.getOwner(window).frame = null;
			return;
		}
		else
		{
			DialogFrame.getOwner(window).setClosed(true);
		}
		
		if(zenvolio.fast.MainFrame.mainView == null)
		{
			return;
		}
		zenvolio.fast.MainFrame.mainView.repaint();
		
		if(zenvolio.fast.MainFrame.instance != null)
		{
			zenvolio.fast.MainFrame.instance.repaint();			
		}
		
		DialogFrame.getOwner(window).panel.repaint();
	}
	
}
