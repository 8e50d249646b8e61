/*
 * Revalidates the wrapped text table each time the watched component is resized. The panel field
 * must be set before the first resize.
 */
package synevio;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeRevalidator3 extends ComponentAdapter {
	WrappedTextTable panel;

	public void componentResized(ComponentEvent e) {
		panel.revalidate();
	}
}
