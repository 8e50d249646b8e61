package synevio;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Date;

import javax.swing.tree.TreePath;

public class FileTreeModel extends AbstractTreeModel implements IndexedTreeModel {
    // XOR-encoded strings, decoded when the class loads
    private static final String[] STRINGS = {decode(""), decode("")};
    protected static String[] columnNames = {decode(""), decode(""), decode(""), decode("")};
    protected static Class[] columnClasses = {IndexedTreeModel.class, Integer.class, String.class, Date.class};

    public static final Integer ZERO = new Integer(0);

    public static final FileNode2[] EMPTY_CHILDREN = new FileNode2[0];

    /** Sorters by size, reused by the sweeps. */
    private static final ArrayDeque<MergeSorter> sorters = new ArrayDeque<MergeSorter>();

    /** Whether sweeps go on; cleared to stop them. */
    protected volatile boolean running = true;
    /** Whether directories reached through links are entered. */
    protected boolean followLinks;
    /** Sweeps started and not yet done. */
    protected int activeSweeps;
    /** The directory a sweep is measuring. */
    protected volatile FileNode2 currentNode;

    public FileTreeModel() {
        this(File.separator);
    }

    public FileTreeModel(String rootPath) {
        super(null);
        root = new FileNode2(this, new File(rootPath));
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    protected File toFile(Object node) {
        return ((FileNode2) node).getFile();
    }

    protected Object[] getChildren(Object node) {
        FileNode2 fileNode = (FileNode2) node;
        // listed when first asked for; a sweep replaces them with the measured ones
        if (fileNode.getChildren() == null) fileNode.children = fileNode.listChildren(getFilter());
        return fileNode.getChildren();
    }

    @Override
    public int getChildCount(Object parent) {
        Object[] children = getChildren(parent);
        return children == null ? 0 : children.length;
    }

    @Override
    public Object getChild(Object parent, int index) {
        return getChildren(parent)[index];
    }

    @Override
    public boolean isLeaf(Object node) {
        return toFile(node).isFile();
    }

    /*
     * The IndexedTreeModel interface
     */
    @Override
    public int getRowCount() {
        return columnNames.length;
    }

    @Override
    public String getNameAt(int column) {
        return columnNames[column];
    }

    @Override
    public Class getTypeAt(int column) {
        return columnClasses[column];
    }

    @Override
    public Object getValueAt(Object node, int column) {
        File file = toFile(node);

        // Try getting these attributes, but just in case permissions throw security, return null
        try {
            switch (column) {
            case 0:
                return file.getName();
            case 1:
                return file.isFile() ? new Integer((int) file.length()) : ZERO;
            case 2:
                return file.isFile() ? STRINGS[1] : STRINGS[0];
            case 3:
                return new Date(file.lastModified());
            }
        } catch (SecurityException ex) {
            return null;
        }

        return null;
    }

    /** Measures the node's directories again in a sweep of its own. */
    public void reload(Object node) {
        synchronized (this) {
            activeSweeps++;
        }
        new Thread(new ItemSweeper(this, (FileNode2) node)).start();
    }

    /** Stops the sweeps and waits until they are done. */
    public void reset() {
        running = false;
        synchronized (this) {
            while (activeSweeps > 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        running = true;
    }

    public synchronized boolean isBusy() {
        return activeSweeps > 0;
    }

    /** The path to the directory being measured, or null. */
    public TreePath getSelectedPath() {
        FileNode2 node = currentNode;
        return node == null ? null : new TreePath(node.getNodePath());
    }

    public String getNodeText(Object node) {
        return toFile(node).getPath();
    }

    public long getTotal(Object node) {
        return ((FileNode2) node).getLength();
    }

    /** Sorts file names. */
    static MergeSorter getFilter() {
        return new StringRowComparator();
    }

    static MergeSorter createSorter() {
        synchronized (sorters) {
            return sorters.isEmpty() ? new SortedItemList() : sorters.pop();
        }
    }

    static void finishSorter(MergeSorter sorter) {
        synchronized (sorters) {
            sorters.push(sorter);
        }
    }
}
