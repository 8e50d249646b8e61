/*
 * Checks where TreeNodeCellEditor puts its text field when the first visible row of a TreeTable
 * over a FileTreeModel is edited while the root is hidden.
 */
package synevio;

import static org.junit.Assert.assertEquals;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The name editor of the file tree table. */
public class TreeNodeCellEditorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void editingTheFirstRowUnderAHiddenRootStartsAfterThatRowsIcon() throws Exception {
		// One file, so the root has a child row once it is expanded.
		folder.newFile("a.txt");
		TreeTable table = new TreeTable(new FileTreeModel(folder.getRoot().getPath()));
		JTree tree = table.getTree();
		// Expanding before hiding the root means that row 0 then shows a.txt rather than the root.
		tree.expandRow(0);
		tree.setRootVisible(false);
		TreeNodeCellEditor editor = new TreeNodeCellEditor(table);
		editor.getTableCellEditorComponent(table, null, false, 0, 0);
		DefaultTreeCellRenderer r = (DefaultTreeCellRenderer) tree.getCellRenderer();
		// The expected left edge is the row's x plus the icon-text gap plus the leaf icon's width,
		// so the text starts just after the icon.
		int expected = tree.getRowBounds(0).x + r.getIconTextGap() + r.getLeafIcon().getIconWidth();
		assertEquals(expected, ((OffsetTextField) editor.getComponent()).minX);
	}
}
