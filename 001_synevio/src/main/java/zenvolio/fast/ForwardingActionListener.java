/*
 * Action listener that ignores the event's contents and calls applySelectedClass on the target
 * panel each time.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	final ParamsIndPanel target;
	
	ForwardingActionListener(ParamsIndPanel target) {
		this.target = target;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		target.applySelectedClass();
	}
}
