package synevio.treetable;

import java.io.File;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * FileTreeModel is a TreeModel representing a hierarchical file
 * system. Nodes in the FileTreeModel are File objects, which
 * represent files and directories in a file system.
 */

public class FileTreeModel implements TreeModelBase {
    // Internal listener list
    protected EventListenerList listeners;

    private File root;

    private static final Long zero = Long.valueOf(0); 

    public FileTreeModel() {
        this(new File(File.separator));
    } // FileTreeModel()
  
    /**
     * Creates a <code>FileTreeModel</code> for <code>root</code>.
     */
    public FileTreeModel(File root) {
        this.root = root;
        listeners = new EventListenerList();
    } // FileTreeModel(File)
  
    /**
     * Returns the child of <b>parent</b> at index <b>index</b> in the parent's
     * child array.  <b>parent</b> must be a node previously obtained from
     * this data source. This should not return null if <b>index</b>
     * is a valid index for <b>parent</b> (that is <b>index</b> >= 0 &&
     * <b>index</b> < getChildCount(<b>parent</b>)).
     *
     * @param   parent  a node in the tree, obtained from this dataSource
     * @return  the child of <b>parent</b> at index <b>index</b>
     */

    @Override
    public File getChild(/*parent*/Object maybeFile, /*index*/int n) {
        if (!(maybeFile instanceof File)) {
            return null;
        }

        File[] children = ((File)maybeFile).listFiles();

        if (children == null) {
            return null;
        }

        return children[n];
    } // getChild()
  
    /**
     * Returns the number of children of <b>parent</b>. Returns 0 if the node
     * is a leaf or if it has no children.  <b>parent</b> must be a node
     * previously obtained from this data source.
     *
     * @param   parent  a node in the tree, obtained from this dataSource
     * @return  the number of children of the node <b>parent</b>
     */

    @Override
    public int getChildCount(/*parent*/Object maybeFile) {
        if (!(maybeFile instanceof File))
            return 0;
        
        String[] names = ((File)maybeFile).list();
        if (names != null)
            return names.length;

        return 0;
    } // getChildCount()
  
    /**
     * Adds a listener for the TreeModelEvent posted after the tree changes.
     *
     * @param   l               the listener to add
     * @see     #removeTreeModelListener
     */
    @Override
    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(TreeModelListener.class, l);
    } // addTreeModelListener()
  
    /**
     * Returns the index of child in parent.
     */
    @Override
    public int getIndexOfChild(/*parent*/Object maybeFile, /*child*/Object possibleChild) {
        if (!(maybeFile instanceof File))
            return -1;
        if (!(possibleChild instanceof File))
            return -1;

        File[] children = ((File)maybeFile).listFiles();

        if (children == null)
            return -1;

        for (int i = 0, n = children.length; i < n; i++)
            if (children[i].equals(possibleChild))
                return i;

        return -1;
    } // getIndexOfChild()
  
    /**
     * Returns the root of the tree.  Returns null only if the tree has
     * no nodes.
     *
     * @return  the root of the tree
     */
    @Override
    public File getRoot() {
        return root;
    } // getRoot()
  
    /**
     * Returns true if <b>node</b> is a leaf.  It is possible for this method
     * to return false even if <b>node</b> has no children.  A directory in a
     * filesystem, for example, may contain no files; the node representing
     * the directory is not a leaf, but it also has no children.
     *
     * @param   node    a node in the tree, obtained from this data source
     * @return  true if <b>node</b> is a leaf
     */
    @Override
    public boolean isLeaf(/*node*/Object nodeAsFile) {
        if (!(nodeAsFile instanceof File))
            return true;

        return ((File)nodeAsFile).list() == null;
    } // isLeaf()
  
    /**
     * Removes a listener previously added with <b>addTreeModelListener()</b>.
     *
     * @see     #addTreeModelListener
     * @param   l               the listener to remove
     */
    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(TreeModelListener.class, l);
    } // removeTreeModelListener()
  
    /**
     * Messaged when the user has altered the value for the item identified
     * by <b>path</b> to <b>newValue</b>.  This model ignores such changes.
     *
     * @param path          path to the node that the user has altered.
     * @param newValue      the new value from the TreeCellEditor.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) { } // valueForPathChanged()

} // class FileTreeModel
