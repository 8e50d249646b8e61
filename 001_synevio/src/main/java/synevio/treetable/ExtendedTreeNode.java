package synevio.treetable;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * ExtendedTreeNode is a TreeNode as its super interface.
 *
 * The untyped methods of TreeNode are overridden to return more
 * specific extended types.
 */

public interface ExtendedTreeNode extends TreeNode {

    @Override
    Enumeration<? extends ExtendedTreeNode> children();
    ExtendedTreeNode                        getChildAt(int n);
    int                                     getDepth();
    ExtendedTreeNode                        getParent();

} // interface ExtendedTreeNode
