package synevio;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base tree model that keeps a root and notifies registered tree model listeners.
 */
public abstract class AbstractTreeModel implements IndexedTreeModel
{
    protected Object root;

    protected EventListenerList listenerList = new EventListenerList();

    public AbstractTreeModel(Object bounds)
    {
    	root = bounds;
    }

    @Override
    public Object getRoot()
    {
        return root;
    }

    @Override
    public Class getTypeAt(int r)
    {
        return Object.class;
    }

    @Override
    public boolean isLeaf(Object breadth)
    {
        return getChildCount(breadth) == 0;
    }

    // Only nested tree models are editable
    @Override
    public boolean isEditableAt(Object subj, int bLocation)
    {
        return getTypeAt(bLocation) == IndexedTreeModel.class;
    }

    @Override
    public void setValueAt(Object subj, Object k, int bLocation)
    {
    }

    @Override
    public void valueForPathChanged(TreePath i, Object newValue)
    {
    }

    @Override
    public int getIndexOfChild(Object node, Object child)
    {
        for(int i = 0; i < getChildCount(node); i++)
            if(getChild(node, i).equals(child))
                return i;
        return -1;
    }

    @Override
    public void addTreeModelListener(TreeModelListener l)
    {
        listenerList.add(javax.swing.event.TreeModelListener.class, l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l)
    {
        listenerList.remove(javax.swing.event.TreeModelListener.class, l);
    }

    // Notifies listeners that nodes have changed
    protected void fireTreeNodesChanged(Object subj, Object[] parentPath, int parentIndex[], Object[] turn)
    {
        Object[] listeners = listenerList.getListenerList();
        javax.swing.event.TreeModelEvent y = null;

        // Process each listener last to first, notifying those that are interested in this event.
        for(int cName = listeners.length - 2; cName >= 0; cName -= 2)
            if(listeners[cName] == TreeModelListener.class)
            {
                if(y == null)
                    y = new TreeModelEvent(subj, parentPath, parentIndex, turn);
                ((TreeModelListener)listeners[cName + 1]).treeNodesChanged(y);
            }
    }

    // Notifies listeners that the tree structure has changed
    protected void fireTreeStructureChanged(Object subj, Object[] parentPath, int parentIndex[], Object[] turn)
    {
        Object[] listeners = listenerList.getListenerList();
        TreeModelEvent y = null;

        // Process each listener last to first, notifying those that are interested in this event.
        for(int i = listeners.length - 2; i >= 0; i -= 2)
            if(listeners[i] == TreeModelListener.class)
            {
                if(y == null)
                    y = new TreeModelEvent(subj, parentPath, parentIndex, turn);
                ((TreeModelListener)listeners[i + 1]).treeStructureChanged(y);
            }
    }
}
