/*
 * JButton subclass that adds nothing beyond a serialization version id.
 */
package zenvolio.fast;

import javax.swing.JButton;

public class ToolButton extends JButton {
	private static final long serialVersionUID = 1L;
}
