/*
 * Scroll pane whose viewport holds a single panel with a grid-bag layout; the item list starts
 * empty, and nothing here fills it.
 */
package synevio;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FormScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;
	JPanel contentPanel;
	List<CollapsibleLabelPanel> items = new ArrayList<CollapsibleLabelPanel>();

	public FormScrollPane() {
		contentPanel = new JPanel(new GridBagLayout());
		// Adding to the viewport makes the panel the scrolled view.
		getViewport().add(contentPanel);
	}

}
