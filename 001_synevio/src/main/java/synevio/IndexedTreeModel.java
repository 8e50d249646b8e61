/*
 * Tree model with indexed accessors: a count plus a name and type for each index, and each node's
 * value read, written and checked for editability at an index.
 */
package synevio;

import javax.swing.tree.TreeModel;

public interface IndexedTreeModel extends TreeModel {
	public int getRowCount();
	public String getNameAt(int n);
	public Class getTypeAt(int n);
	public Object getValueAt(Object o, int n);
	public boolean isEditableAt(Object o, int n);
	public void setValueAt(Object o, Object value, int n);
}
