/*
 * JFrame whose root pane is a DecoratedRootPane, which Swing creates while the frame is being
 * constructed.
 */
package synevio;

import javax.swing.JFrame;
import javax.swing.JRootPane;

public class RootFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	public RootFrame(String title) {
		super(title);
	}

	@Override
	protected JRootPane createRootPane() {
		return new DecoratedRootPane();
	}

}
