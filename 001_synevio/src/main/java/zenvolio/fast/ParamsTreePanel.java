package zenvolio.fast;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import zenvolio.gui.TreeComboBox;

/**
 * Picks an indicator (or one of its series) of a chart as the source of another: a tree of the chart's tabs, with the
 * indicators of each tab and their series of the wanted kind as leaves.
 */
public class ParamsTreePanel extends TreeComboBox {

	private static final long serialVersionUID = 1L;

	final ParamsChartWindow window;
	final Class<?> kind;
	final ParamsInd exclude;

	/**
	 * @param window  the chart
	 * @param tab     the only tab offered, or null for all tabs of the chart
	 * @param kind    the kind of indicator offered
	 * @param exclude the indicator being edited, whose own series are not offered
	 */
	public ParamsTreePanel(ParamsChartWindow window, ParamsChartTab tab, Class<?> kind, ParamsInd exclude) {
		super(new JTree(new DefaultTreeModel(new DefaultMutableTreeNode())));
		this.window = window;
		this.kind = kind;
		this.exclude = exclude;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getTree().getModel().getRoot();
		if (tab != null)
			tab.addToTree(root, kind, exclude);
		else
			window.buildTree(root, kind, exclude);
		getTree().setRootVisible(false);
		((DefaultTreeModel) getTree().getModel()).reload();
	}

	/** Opens the branch of the tab. */
	public void showTab(ParamsChartTab tab) {
		DefaultMutableTreeNode node = find(tab.getFullTitle(), false);
		if (node != null)
			getTree().expandPath(new TreePath(node.getPath()));
	}

	/** Selects the series of the key. */
	public void selectByName(String key) {
		DefaultMutableTreeNode node = find(key, true);
		if (node != null)
			setSelectedItem(new TreePath(node.getPath()));
	}

	/** The key of the selected series, or null. */
	public String getSelectedName() {
		TreePath path = getTree().getSelectionPath();
		if (path == null)
			return null;
		Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return o instanceof ListItem ? ((ListItem) o).key : null;
	}

	private DefaultMutableTreeNode find(String name, boolean leaf) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getTree().getModel().getRoot();
		for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			Object o = node.getUserObject();
			if (leaf && o instanceof ListItem && ((ListItem) o).key.equals(name))
				return node;
			if (!leaf && name.equals(o))
				return node;
		}
		return null;
	}
}
