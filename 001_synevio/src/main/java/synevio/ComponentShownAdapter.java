/*
 * Forwards each component-shown event to the owning frame's showLater; other component events do
 * nothing.
 */
package synevio;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter extends ComponentAdapter {
	final MainFrame2 owner;

	ComponentShownAdapter(MainFrame2 owner) {
		this.owner = owner;
	}

	public void componentShown(ComponentEvent event) {
		owner.showLater();
	}
}
