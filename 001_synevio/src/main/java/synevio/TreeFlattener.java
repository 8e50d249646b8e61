/*
 * Flattens a tree into a list in pre-order: each node comes before its children, and the children
 * keep the order getChildren returns. For example, root A with children B (which has child D) and
 * C gives [A, B, D, C].
 */
package synevio;

import java.util.ArrayList;
import java.util.List;

public class TreeFlattener<T> {

		private TreeNode2<T> root;

		public TreeFlattener(TreeNode2<T> root) {
			this.root = root;
		}

		public List<TreeNode2<T>> flatten() {
			List<TreeNode2<T>> treeNodes = new ArrayList<TreeNode2<T>>();
			collectNodes(root, treeNodes);
			return treeNodes;
		}

		@Override
		public String toString() {
			// Rebuilds the whole list on every call.
			return flatten().toString();
		}

		/**
		 * Recursion depth equals tree depth; a null root or a null child list fails with
		 * NullPointerException.
		 */
		private void collectNodes(TreeNode2<T> treeNode, List<TreeNode2<T>> flattenedList) {
			flattenedList.add(treeNode);
			for (TreeNode2<T> child : treeNode.getChildren()) {
				collectNodes(child, flattenedList);
			}
		}
	}
