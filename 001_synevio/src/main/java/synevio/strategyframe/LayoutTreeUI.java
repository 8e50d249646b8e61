package synevio.strategyframe;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;

/** Tree UI whose nodes reach the right edge of the tree. */
class LayoutTreeUI extends BasicTreeUI {
	@Override
	protected AbstractLayoutCache.NodeDimensions createNodeDimensions() {
		return new TreeNodeWidthHandler(this, this);
	}

	static JTree getTree(LayoutTreeUI ui) {
		return ui.tree;
	}
}
