package synevio;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Helper class to revalidate WrappedTextTable after a resize.
 *
 */
class ResizeRevalidator extends ComponentAdapter {
	final WrappedTextTable target;
	ResizeRevalidator(WrappedTextTable target) {
		this.target = target;
	}
	
	public void componentResized(ComponentEvent p1) {
		target.revalidate();
	}
}
