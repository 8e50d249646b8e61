/*
 * Presents a JTree as a table. Each visible tree row is a table row, while column count, names,
 * classes, values and editability come from the IndexedTreeModel, keyed by the node on that row's
 * path. The constructor listens to the tree's expansions and to the model's changes.
 * scheduleRefresh queues a ModelRefreshTask on the Swing event thread.
 */
package synevio;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class TreeTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	JTree tree;
	IndexedTreeModel columnModel;

	public TreeTableModel(IndexedTreeModel model, JTree tree) {
		this.tree = tree;
		this.columnModel = model;

		tree.addTreeExpansionListener(new TreeExpansionTableRefresher(this));
		model.addTreeModelListener(new TreeRefreshListener(this));
	}

	public int getColumnCount() {
		return columnModel.getRowCount();
	}

	public String getColumnName(int i) {
		return columnModel.getNameAt(i);
	}

	public Class getColumnClass(int i) {
		return columnModel.getTypeAt(i);
	}

	public int getRowCount() {
		// Follows tree expansion, so collapsing a node removes its descendants' rows from the
		// table.
		return tree.getRowCount();
	}

	protected Object getNodeForRow(int row) {
		// row must lie between 0 and getRowCount()-1; JTree.getPathForRow returns null outside
		// that range.
		return tree.getPathForRow(row).getLastPathComponent();

	}

	public Object getValueAt(int row, int col) {
		return columnModel.getValueAt(getNodeForRow(row), col);
	}

	public boolean isCellEditable(int row, int col) {
		return columnModel.isEditableAt(getNodeForRow(row), col);
	}

	public void setValueAt(Object value, int row, int col) {
		columnModel.setValueAt(value, getNodeForRow(row), col);
	}

	protected void scheduleRefresh() {
		SwingUtilities.invokeLater(new ModelRefreshTask(this));
	}
}
