/*
 * An empty JPanel subclass that adds no behavior of its own.
 */
package synevio;

import javax.swing.JPanel;

public class SpacerPanel extends JPanel {
	private static final long serialVersionUID = 1L;
}
