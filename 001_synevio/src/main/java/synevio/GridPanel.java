/*
 * Empty panel preset to a 300 by 200 size and laid out by GridBagLayout.
 */
package synevio;

import javax.swing.JPanel;

public class GridPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public GridPanel() {
		super();
		initLayout();
	}

	private void initLayout() {
		setSize(300, 200);
		setLayout(new java.awt.GridBagLayout());
	}

}
