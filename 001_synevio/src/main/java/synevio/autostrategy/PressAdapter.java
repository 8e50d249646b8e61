/*
 * Calls activate on the owning StrategyIconCellEditor whenever a mouse button is pressed, ignoring
 * the event itself.
 */
package synevio.autostrategy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressAdapter extends MouseAdapter {
	final StrategyIconCellEditor editor_;
	
	PressAdapter(StrategyIconCellEditor owner) {
		editor_ = owner;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		editor_.activate();
	}
}
