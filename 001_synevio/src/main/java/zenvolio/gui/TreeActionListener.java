package zenvolio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTree;

/**
 * On an action event, hands the tree to the owning TreeComboBox and disables the button.
 */
class TreeActionListener implements ActionListener {
	private JTree tree;

	private JButton button;

	private TreeComboBox owner;

	public void actionPerformed(ActionEvent ev) {
		owner.setTree(tree);
		button.setEnabled(false);
	}

}
