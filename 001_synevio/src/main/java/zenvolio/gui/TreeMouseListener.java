package zenvolio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/** Selects the node that is clicked in the tree of a tree combo box's popup, or expands it. */
class TreeMouseListener extends MouseAdapter {

	final TreeComboPopup owner;
	private final JTree tree;
	private final TreeComboBox combo;

	TreeMouseListener(TreeComboPopup owner, JTree tree, TreeComboBox combo) {
		this.owner = owner;
		this.tree = tree;
		this.combo = combo;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		int row = tree.getRowForLocation(e.getX(), e.getY());
		TreePath path = tree.getPathForRow(row);
		if (path != null && combo.isEnabled()) {
			owner.expandAndSelect(tree, row, path, true);
		}
	}
}
