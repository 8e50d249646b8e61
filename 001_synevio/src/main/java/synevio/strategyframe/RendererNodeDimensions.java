/*
 * Computes each tree row's bounds for the owner UI's layout cache. The row being edited is sized
 * from the editor component, with a fixed row height taking priority over its preferred height.
 * Any other row is sized by rendering it through the current renderer inside the renderer pane. In
 * right-to-left orientation both cases mirror x against the parent's width.
 */
package synevio.strategyframe;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.TreeCellRenderer;

public class RendererNodeDimensions extends AbstractLayoutCache.NodeDimensions {
    final StrategyTreeUI owner;

    public RendererNodeDimensions(StrategyTreeUI owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Rectangle getNodeDimensions(Object value, int row, int depth, boolean expanded, Rectangle bounds) {
        if (StrategyTreeUI.accessEditingComponent(this.owner) != null
                && StrategyTreeUI.accessEditingRow(this.owner) == row) {
            Dimension editingSize = StrategyTreeUI.accessEditingComponent(this.owner).getPreferredSize();
            int rowHeight = StrategyTreeUI.accessRowHeight(this.owner);
            // A positive row height replaces the editor's preferred height; zero or less keeps the
            // editor's own height.
            if (rowHeight > 0 && rowHeight != editingSize.height) {
                editingSize.height = rowHeight;
            }
            // A supplied rectangle is filled in place so the cache can reuse it; otherwise a new
            // one is made with y left at 0.
            if (bounds != null) {
                bounds.x = StrategyTreeUI.accessRowX(this.owner, row, depth);
                bounds.width = editingSize.width;
                bounds.height = editingSize.height;
            } else {
                bounds = new Rectangle(StrategyTreeUI.accessRowX(this.owner, row, depth), 0, editingSize.width, editingSize.height);
            }
            if (!StrategyTreeUI.accessLeftToRight(this.owner)) {
                // Mirrors the row for right-to-left layout. For example, a parent width of 300, a
                // width of 100 and an x of 20 give 300 - 100 - 20 - 2 = 178.
                bounds.x = StrategyTreeUI.accessParentWidth(this.owner) - bounds.width - bounds.x - 2;
            }
            return bounds;
        }
        TreeCellRenderer depthRenderer = StrategyTreeUI.accessCurrentRenderer(this.owner);
        // With no renderer available there is nothing to measure, so null is returned.
        if (depthRenderer == null) {
            return null;
        }
        Component rendererComponent = depthRenderer.getTreeCellRendererComponent(
            this.owner.tree, value, this.owner.tree.isRowSelected(row), expanded,
            StrategyTreeUI.accessTreeModel(this.owner).isLeaf(value), row, false);
        if (this.owner.tree != null) {
            // The component is placed in the renderer pane and validated so its preferred size
            // reflects a real layout pass.
            StrategyTreeUI.accessRendererPane(this.owner).add(rendererComponent);
            rendererComponent.validate();
        }
        Dimension prefSize = rendererComponent.getPreferredSize();
        if (bounds != null) {
            bounds.x = StrategyTreeUI.accessRowX(this.owner, row, depth);
            // A supplied rectangle is widened to reach the parent's right edge, while a new one
            // keeps the renderer's preferred width.
            bounds.width = StrategyTreeUI.accessParentWidth(this.owner) - bounds.x;
            bounds.height = prefSize.height;
        } else {
            bounds = new Rectangle(StrategyTreeUI.accessRowX(this.owner, row, depth), 0, prefSize.width, prefSize.height);
        }
        if (!StrategyTreeUI.accessLeftToRight(this.owner)) {
            bounds.x = StrategyTreeUI.accessParentWidth(this.owner) - bounds.width - bounds.x - 2;
        }
        return bounds;
    }
}
