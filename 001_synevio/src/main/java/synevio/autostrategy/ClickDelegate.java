/*
 * Forwards each action event into the controller's handleClick and ignores the event itself.
 */
package synevio.autostrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickDelegate implements ActionListener{
	final AutoStrategyController controller;

	ClickDelegate(AutoStrategyController controller) {
		this.controller = controller;
	}

	public void actionPerformed(ActionEvent evt){
		controller.handleClick();
	}
}
