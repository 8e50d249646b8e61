package zenvolio.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/** Draws a node of a RootedTree as a check box, ticked when the node is marked. */
@SuppressWarnings("serial")
class ClassParam extends JCheckBox implements TreeCellRenderer {
	final RootedTree tree;

	ClassParam(RootedTree tree) {
		this.tree = tree;
		setOpaque(false);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		LabeledTreeNode node = value instanceof LabeledTreeNode ? (LabeledTreeNode) value : null;
		setText(node == null ? String.valueOf(value) : node.getLabel());
		setSelected(node != null && node.getMarked());
		return this;
	}
}
