/*
 * Tree UI that sizes nodes through RendererNodeDimensions. It exposes BasicTreeUI's protected
 * editing, renderer, model and layout state to package classes through static accessors, since
 * those fields are reachable only from subclasses.
 */
package synevio.strategyframe;

import java.awt.Component;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/** Tree UI of the strategy rows: every node is as wide as the tree, the edited one as its editor. */
public class StrategyTreeUI extends BasicTreeUI {
    JTree tree;

    @Override
    public void installUI(JComponent c) {
        // Stored before super.installUI, which already creates the node dimensions, so the tree is
        // set by the time they can ask for it.
        this.tree = (JTree) c;
        super.installUI(c);
    }

    @Override
    protected AbstractLayoutCache.NodeDimensions createNodeDimensions() {
        return new RendererNodeDimensions(this);
    }

    static Component accessEditingComponent(StrategyTreeUI ui) {
        // Null while no row is being edited.
        return ui.editingComponent;
    }

    static int accessEditingRow(StrategyTreeUI ui) {
        // -1 while no row is being edited.
        return ui.editingRow;
    }

    static int accessRowHeight(StrategyTreeUI ui) {
        // The tree's fixed row height; 0 for a StrategyTree, where the renderer sizes each row.
        return ui.getRowHeight();
    }

    static int accessRowX(StrategyTreeUI ui, int row, int depth) {
        return ui.getRowX(row, depth);
    }

    static boolean accessLeftToRight(StrategyTreeUI ui) {
        return ui.tree.getComponentOrientation().isLeftToRight();
    }

    static int accessParentWidth(StrategyTreeUI ui) {
        return ui.tree.getWidth();
    }

    static TreeCellRenderer accessCurrentRenderer(StrategyTreeUI ui) {
        return ui.currentCellRenderer;
    }

    static TreeModel accessTreeModel(StrategyTreeUI ui) {
        return ui.treeModel;
    }

    static CellRendererPane accessRendererPane(StrategyTreeUI ui) {
        return ui.rendererPane;
    }
}
