package synevio.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * TreeModelSupport is a helper class for implementors of TreeModel.
 * Use it by creating an instance when you implement TreeModel and
 * forward all your addTreeModelListener and removeTreeModelListener
 * calls to it.  Then notify all your TreeModelListeners of structure
 * changes by calling fireRootStructureChanged or fireStructureChanged.
 */

public final class TreeModelSupport {
    protected EventListenerList listeners;
    private TreeModel model;

    public TreeModelSupport(TreeModel model)
        throws NullPointerException {
    	if (TreeModelSupport.guard == 0) {
            if (model == null)
                throw new NullPointerException(errorMessage);

            this.listeners = new EventListenerList();
            this.model = model;
    	}
    } // TreeModelSupport()


    public void fireRootStructureChanged() {
        Object root = model.getRoot();
        TreePath rootPath = null;   

        try { rootPath = (root != null) ? new TreePath(root) : null; }
        catch (NullPointerException e) { throw e; }
        
        fireStructureChanged(rootPath);        
    }

    public void fireStructureChanged(TreePath rootPath) {
        TreeModelEvent event = null;

        Object[] l = listeners.getListenerList();
        int i = l.length - 2;

        // listeners are stored as (class, listener) pairs; notify the last one first
        while (true) {
            if (i < 0)
                return;
        
            if (l[i] == TreeModelListener.class) {
                if (event == null)
                    event = newEventFor(rootPath);
                ((TreeModelListener) l[i + 1]).treeStructureChanged(event);
            }
        
            i -= 2;
        }
        
    } // fireStructureChanged()


    private TreeModelEvent newEventFor(TreePath p) {
        return newEvent(p, null, null);
    }
    
    private TreeModelEvent newEvent(TreePath p, int[] i, Object[] c) {
        return new TreeModelEvent(model, p, i, c);
    }
    
	public void addListener(TreeModelListener l) {
        listeners.add(TreeModelListener.class, l);
    } // addListener

	public void removeListener(TreeModelListener l) {
        listeners.remove(TreeModelListener.class, l);
    } // removeListener

    private static final String errorMessage = "";

    public static int guard = 0;

} // class TreeModelSupport
