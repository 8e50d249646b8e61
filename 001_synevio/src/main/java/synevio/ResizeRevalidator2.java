/*
 * Revalidates the assigned WrappedTextTable on every resize; panel must be set before any resize
 * event arrives.
 */
package synevio;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeRevalidator2 extends ComponentAdapter {
		WrappedTextTable panel;
		@Override
		public void componentResized(ComponentEvent e) {
			panel.revalidate();
		}
	}
