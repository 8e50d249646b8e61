/*
 * Flips the mark of the LabeledTreeNode under a mouse press in a RootedTree and repaints only that
 * node's bounds. Presses on empty space or on other node types are ignored.
 */
package zenvolio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/** A click on a node of a RootedTree marks or unmarks it. */
class TreeCheckMouseListener extends MouseAdapter {
	final RootedTree tree;

	TreeCheckMouseListener(RootedTree tree) {
		this.tree = tree;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || !(path.getLastPathComponent() instanceof LabeledTreeNode))
			return;
		LabeledTreeNode node = (LabeledTreeNode) path.getLastPathComponent();
		node.setMarked(!node.getMarked());
		tree.repaint(tree.getPathBounds(path));
	}
}
