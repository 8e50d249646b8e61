/*
 * Forwards every action event it receives to the onCancel method of the ListDialog given to its
 * constructor.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionBListener implements ActionListener {
	final ListDialog controller;
	
	ControllerActionBListener(ListDialog controller) {
		this.controller = controller;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		controller.onCancel(arg0);
	}
}
