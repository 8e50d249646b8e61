package synevio;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/** The rows of the table follow the tree: a node expanded or collapsed changes them. */
class TreeExpansionTableRefresher implements TreeExpansionListener {
    final TreeTableModel model;

    TreeExpansionTableRefresher(TreeTableModel model) {
        this.model = model;
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {
        model.fireTableDataChanged();
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {
        model.fireTableDataChanged();
    }
}
