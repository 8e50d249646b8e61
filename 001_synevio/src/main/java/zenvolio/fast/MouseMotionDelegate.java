/*
 * Forwards both mouse drags and plain moves to one static chart-context handler, passing the
 * stored context along with the event.
 */
package zenvolio.fast;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class MouseMotionDelegate implements MouseMotionListener {
	final ChartContext owner;

	MouseMotionDelegate(ChartContext context) {
		owner = context;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		ChartContext.handleMouse(owner, e);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		ChartContext.handleMouse(owner, e);
	}
}
