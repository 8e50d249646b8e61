/*
 * An empty dialog type that only calls JDialog's no-argument constructor.
 */
package zenvolio.fast;

import javax.swing.JDialog;

public class PlaceholderDialog extends JDialog {
	
	public PlaceholderDialog() {
		super();
	}
	
}
