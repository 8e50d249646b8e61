/*
 * Revalidates and then repaints the ListenableTabbedPane that fired a change event; a source of
 * any other type fails the cast.
 */
package zalnolor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabRevalidateListener implements ChangeListener {

	final ZoomTabbedPaneUI owner;
	
	public TabRevalidateListener( ZoomTabbedPaneUI zoomUI ) {
		owner = zoomUI;
	}
	
		public void stateChanged(ChangeEvent e)
		{
			((ListenableTabbedPane) e.getSource()).revalidate();
			((ListenableTabbedPane) e.getSource()).repaint();
		}
		
	}
