/*
 * Ends the JVM with status 0 as soon as the window it listens to starts closing.
 */
package zenvolio.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseAdapter extends WindowAdapter
{
	@Override
	public void windowClosing(WindowEvent e)
	{
		System.exit( 0 );
	}
}
