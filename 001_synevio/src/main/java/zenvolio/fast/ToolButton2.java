/*
 * JButton subclass adding nothing beyond a serial version id.
 */
package zenvolio.fast;

import javax.swing.JButton;

public class ToolButton2 extends JButton {
	private static final long serialVersionUID = 1L;
}
