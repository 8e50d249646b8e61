package synevio.strategyframe;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Class that controls the width of each node by using the width of the
 * component minus the indent of the node's row.
 */
class TreeNodeWidthHandler extends BasicTreeUI.NodeDimensionsHandler {
	TreeNodeWidthHandler(LayoutTreeUI layoutTreeUI, BasicTreeUI basicTreeUI) {
		basicTreeUI.super();
		this.ui = layoutTreeUI;
	}

	public Rectangle getNodeDimensions(Object value, int row, int depth, boolean expanded, Rectangle size) {
		Rectangle dimensions = super.getNodeDimensions(value, row, depth, expanded, size);
		dimensions.width = (LayoutTreeUI.getTree(this.ui).getWidth() - getRowX(row, depth));
		return dimensions;
	}
	
	final LayoutTreeUI ui;
}
