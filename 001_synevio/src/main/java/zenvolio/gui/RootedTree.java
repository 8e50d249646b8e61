/*
 * Tree that starts with a labelled root node, a check mouse listener and a custom cell renderer,
 * all set up by init.
 */
package zenvolio.gui;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public class RootedTree extends JTree
{
	public RootedTree()
	{
		init("");
	}
	
	protected void init(String title)
	{
		addMouseListener(new TreeCheckMouseListener(this));
		createRoot(title);
		setCellRenderer(new ClassParam(this));
	}
	
	public LabeledTreeNode createRoot(String title)
	{
		LabeledTreeNode root = new LabeledTreeNode(title);
		((DefaultTreeModel)getModel()).setRoot(root);
		return root;
	}
}
