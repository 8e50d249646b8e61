package synevio;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Changes of the tree model reach the table once the tree has taken them in. */
class TreeRefreshListener implements TreeModelListener {
    final TreeTableModel model;

    TreeRefreshListener(TreeTableModel model) {
        this.model = model;
    }

    @Override
    public void treeNodesChanged(TreeModelEvent event) {
        model.scheduleRefresh();
    }

    @Override
    public void treeNodesInserted(TreeModelEvent event) {
        model.scheduleRefresh();
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent event) {
        model.scheduleRefresh();
    }

    @Override
    public void treeStructureChanged(TreeModelEvent event) {
        model.scheduleRefresh();
    }
}
