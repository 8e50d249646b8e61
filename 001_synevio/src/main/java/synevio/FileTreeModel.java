package synevio;

import java.io.File;
import java.util.Date;

public class FileTreeModel extends AbstractTreeModel implements IndexedTreeModel {
    // XOR-encoded strings, decoded when the class loads
    private static final String[] STRINGS = {decode(""), decode("")};
    protected static String[] columnNames = {decode(""), decode(""), decode(""), decode("")};
    protected static Class[] columnClasses = {IndexedTreeModel.class, Integer.class, String.class, Date.class};

    public static final Integer ZERO = new Integer(0);

    public FileTreeModel() {
        super(new FileNode2(new File(File.separator)));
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
        return ((FileNode2) node).listChildren();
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
}
