package zenvolio.fast;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.MenuSelectionManager;

/**
 * Kept by a frame while a popup of one of its fields is open: moving or resizing the frame closes the popup, which
 * would otherwise stay where the frame was.
 */
public class HostBinding extends ComponentAdapter {

	final ChartContext host;

	public HostBinding(ChartContext host) {
		this.host = host;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		MenuSelectionManager.defaultManager().clearSelectedPath();
		host.removeBinding();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		componentMoved(e);
	}
}
