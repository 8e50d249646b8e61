/*
 * Turns any action event into a fireTabAdding call on the owner's pane with its currently selected
 * index; the event itself is not read.
 */
package zalnolor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {

	final ZoomTabbedPaneUI owner;
	
	SelectionActionListener( ZoomTabbedPaneUI zoomUI ) {
		owner = zoomUI;
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{ 
		owner.pane.fireTabAdding(owner.pane.getSelectedIndex());
	}

}
