/*
 * Shows combo list entries, which are TreePaths, through the tree's own cell renderer so each
 * looks like its last node. The combo's dropIcon then replaces the node icon. Null entries use the
 * default list rendering.
 */
package zenvolio.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TreeNodeListRenderer  extends DefaultListCellRenderer {
  private final TreeComboBox tree;

  TreeNodeListRenderer(TreeComboBox treeComboBox) {
    tree = treeComboBox;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int row, boolean isSelected, boolean cellHasFocus) {
    if (!ChartLine.controlFlag)
      if (value == null)
        return super.getListCellRendererComponent(list, value, row, isSelected, cellHasFocus);
    TreePath treePath = (TreePath) value;
    TreeNode treeNode = (TreeNode) treePath.getLastPathComponent();

    // Selected, expanded and focus are all passed as false, so the tree's selection look never
    // appears. The list row stands in as the tree row.
    JLabel jLabel = (JLabel) this.tree.getTree().getCellRenderer().getTreeCellRendererComponent(this.tree.getTree(), treeNode, false, false, treeNode.isLeaf(), row, false);
    jLabel.setIcon(this.tree.dropIcon);
    // Not opaque, so the list's own background shows through.
    jLabel.setOpaque(false);
    return jLabel;
  }
}
