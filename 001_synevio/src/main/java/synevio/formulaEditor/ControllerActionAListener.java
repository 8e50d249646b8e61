/*
 * Forwards every action event it receives to the onOk method of the ListDialog given to its
 * constructor.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionAListener implements ActionListener {
	final ListDialog controller;
	
	ControllerActionAListener(ListDialog controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		controller.onOk(arg0);
	}

}
