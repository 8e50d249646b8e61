package synevio.strategyframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A column of a strategy table was resized or moved: the tree lays its rows out again. */
class ColumnResizeListener extends MouseAdapter {
    final StrategyTree tree;

    ColumnResizeListener(StrategyTree tree) {
        this.tree = tree;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        tree.refreshEditedModel();
    }
}
