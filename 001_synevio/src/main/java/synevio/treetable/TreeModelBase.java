package synevio.treetable;

import javax.swing.tree.TreeModel;

/**
 * Base interface for the tree models of the tree-table.
 */

public interface TreeModelBase extends TreeModel {
    
}
