/*
 * Serves a JTree as both renderer and editor by handing each call to a per-node
 * ObjectTreeCellEditor. createEditor unwraps DefaultMutableTreeNode user objects. With guard 0,
 * strings and unrecognised values get the shared defaultEditor, and a JTable gets a new
 * TitledTableCellEditor. isCellEditable adds a per-node check for mouse events on a JTree to the
 * superclass rule.
 */
package synevio;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
class TreeCellDispatcher extends ListenableCellEditor implements TreeCellEditor, TreeCellRenderer {
	/**
	 * Console message prefixes (entries 0 and 1) and the default editor's argument (entry 2),
	 * built once at class load by an XOR key that repeats every five characters.
	 */
	static private final String[] strings;
	static {
		// XOR-decodes the string table; every entry is decoded at least once
		final String[] encoded = { "", "", "" };
		final String[] strArr = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] toCharArray = encoded[n].toCharArray();
			int i = 0;
			while (i < toCharArray.length) {
				toCharArray[i] = (char) (toCharArray[i] ^ ((i % 5 == 0) ? 63
						: (i % 5 == 1) ? 67
								: (i % 5 == 2) ? 30 : 124));
				i++;
			}
			strArr[n] = new String(toCharArray).intern();
		}
		strings = strArr;
	}

	/**
	 * One shared instance serves every string or unrecognised node, so any state it holds is
	 * shared across those nodes.
	 */
	public ObjectTreeCellEditor defaultEditor = new ObjectTreeCell(strings[2]);
	/**
	 * Keyed by the node object itself, so lookups depend on the node's equals and hashCode.
	 */
	Map<Object, ObjectTreeCellEditor> editors = new HashMap();

	public TreeCellDispatcher() {
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {
		return editorFor(value)
				.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		return editorFor(value).getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
	}

	// Editors are created once per node and cached.
	private ObjectTreeCellEditor editorFor(Object obj) {
		// Rendering and editing both go through this lookup, so a node is rendered and edited by
		// the same cached editor instance.
		ObjectTreeCellEditor objectTreeCellEditor = this.editors.get(obj);
		if (ParamsInternalFrame.guard == 0 && objectTreeCellEditor == null) {
			objectTreeCellEditor = createEditor(obj);
			this.editors.put(obj, objectTreeCellEditor);
		}
		return objectTreeCellEditor;
	}

	private ObjectTreeCellEditor createEditor(Object treeNode) {
		// Tree nodes are unwrapped to their user object before the type checks, so a node wrapping
		// a JTable gets a table editor.
		boolean matches = treeNode instanceof DefaultMutableTreeNode;
		if (ParamsInternalFrame.guard == 0) {
			if (matches)
				treeNode = ((DefaultMutableTreeNode) treeNode).getUserObject();
			matches = treeNode instanceof String;
			if (matches) {
				System.out.println(new StringBuilder(strings[1]).append(treeNode).toString());
				return this.defaultEditor;
			}
			matches = treeNode instanceof JTable;
		}
		if (matches) {
			// Prints the table's simple class name and hash code whenever a new table editor is
			// built.
			System.out.println(new StringBuilder(strings[0])
					.append(treeNode.getClass().getSimpleName()).append("")
					.append(treeNode.hashCode()).toString());
			return new TitledTableCellEditor((JTable) treeNode);
		}
		return this.defaultEditor;
	}

	@Override
	public boolean isCellEditable(EventObject eventObject) {
		// If the superclass refuses, the cell is not editable. For a mouse event on a JTree, the
		// editor of the node under the pointer decides through its editable flag. A click on empty
		// space, or any other event, gives false. With guard non-zero, the superclass answer is
		// returned unchanged.
		boolean cellEditable = super.isCellEditable(eventObject);
		if (ParamsInternalFrame.guard != 0)
			return cellEditable;
		if (cellEditable) {
			Object source = (eventObject != null) ? eventObject.getSource()
					: null;
			if (source instanceof JTree) {
				if (eventObject instanceof MouseEvent) {
					MouseEvent mouseEvent = (MouseEvent) eventObject;
					TreePath pathForLocation = ((JTree) eventObject.getSource())
							.getPathForLocation(mouseEvent.getX(), mouseEvent
									.getY());
					if (pathForLocation != null)
						return editorFor(pathForLocation
								.getLastPathComponent()).editable;
				}
			}
			return false;
		}
		return false;
	}
}
