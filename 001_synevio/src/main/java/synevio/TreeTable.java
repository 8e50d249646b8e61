/*
 * JTable that shows a tree in a column. A TreeTableCellRenderer wraps the IndexedTreeModel, and a
 * TreeTableModel adapts the model and the renderer into table rows. The tree uses a
 * StrategyTreeSelectionModel, and the table uses that model's list selection model. Columns of
 * class IndexedTreeModel render through the tree and edit through a TreeNodeCellEditor. The
 * overrides keep the two in agreement: row heights are copied to the tree, look-and-feel updates
 * are passed on, and after column resizing the editor is moved back over its cell.
 */
package synevio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.LookAndFeel;

public class TreeTable extends JTable {
    private static final long serialVersionUID = 1L;
    /**
     * Also serves as the renderer for tree columns. It is still null when JTable's constructor
     * calls updateUI, which is why updateUI checks it.
     */
    protected TreeTableCellRenderer tree;
    private static final String[] labels;

    public TreeTable(IndexedTreeModel treeTableModel) {
        this.tree = new TreeTableCellRenderer(this, treeTableModel);
        super.setModel(new TreeTableModel(treeTableModel, this.tree));
        StrategyTreeSelectionModel selectionWrapper = new StrategyTreeSelectionModel(this);
        this.tree.setSelectionModel(selectionWrapper);
        this.setSelectionModel(selectionWrapper.getListSelectionModel());
        this.setDefaultRenderer(IndexedTreeModel.class, this.tree);
        this.setDefaultEditor(IndexedTreeModel.class, new TreeNodeCellEditor(this));
        this.setShowGrid(false);
        this.setIntercellSpacing(new Dimension(0, 0));
        // A tree row height of 1 or more is kept. Otherwise the table row height is forced to 20,
        // and setRowHeight copies it to the tree.
        if (ParamsInternalFrame.guard == 0) {
            if (this.tree.getRowHeight() >= 1) {
                return;
            }
        }
        this.setRowHeight(20);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        int updated = ParamsInternalFrame.guard;
        if (updated == 0) {
            if (this.tree != null) {
                this.tree.updateUI();
                this.setDefaultEditor(IndexedTreeModel.class, new TreeNodeCellEditor(this));
            }
        }
        // installColorsAndFont takes its background, foreground and font keys in that order, here
        // labels[2], labels[0] and labels[1].
        LookAndFeel.installColorsAndFont(this, labels[2], labels[0], labels[1]);
    }

    @Override
    public int getEditingRow() {
        int guardValue = ParamsInternalFrame.guard;
        if (guardValue == 0) {
            // Reporting -1 for a tree column means the table never treats that cell as the one
            // being edited, so the tree renderer keeps drawing it.
            if (getColumnClass(editingColumn) == IndexedTreeModel.class) {
                return -1;
            }
        }
        return editingRow;
    }

    /**
     * Reads the raw editingRow and skips the -1 substitution in getEditingRow. editingRowOf
     * exposes it to the package.
     */
    private int currentEditingRow() {
        return this.editingRow;
    }

    @Override
    public void sizeColumnsToFit(int resizingColumn) {
        int guardValue = ParamsInternalFrame.guard;
        super.sizeColumnsToFit(resizingColumn);
        if (guardValue == 0) {
            // When no cell is being edited, there is nothing to realign.
            if (this.getEditingColumn() == -1) {
                return;
            }
        }
        int row = this.editingColumn;
        if (guardValue == 0) {
            // Only a tree-column editor is repositioned. The raw row is used because getEditingRow
            // would return -1 for this column.
            if (this.getColumnClass(this.editingColumn) != IndexedTreeModel.class) {
                return;
            }
            row = this.currentEditingRow();
        }
        // Keeps the tree editor aligned with its cell after the columns are resized.
        Rectangle rect = this.getCellRect(row, this.getEditingColumn(), false);
        Component component = this.getEditorComponent();
        component.setBounds(rect);
        // validate makes the editor lay out its children at the new size.
        component.validate();
    }

    @Override
    public void setRowHeight(int newHeight) {
        int guardValue = ParamsInternalFrame.guard;
        // The superclass runs first, so getRowHeight below already returns the new height.
        super.setRowHeight(newHeight);
        TreeTableCellRenderer rendererWrapper = this.tree;
        if (guardValue == 0) {
            // The tree is null while JTable's constructor sets the initial row height.
            if (rendererWrapper == null) {
                return;
            }
            rendererWrapper = this.tree;
        }
        if (guardValue == 0) {
            // The tree is updated only when its height differs, which avoids setting the same
            // value again.
            if (rendererWrapper.getRowHeight() == newHeight) {
                return;
            }
            rendererWrapper = this.tree;
        }
        rendererWrapper.setRowHeight(this.getRowHeight());
    }

    /**
     * Returns the renderer itself, so changes to the returned tree affect how the tree column
     * draws.
     */
    public JTree getTree() {
        return this.tree;
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject eventSource) {
        int guardValue = ParamsInternalFrame.guard;
        // Only when editing actually starts in a tree column is that cell's rectangle repainted. A
        // refused edit or another column repaints nothing.
        boolean result = super.editCellAt(row, column, eventSource);
        if (guardValue == 0) {
            if (result) {
                Class<?> componentClass = this.getColumnClass(column);
                if (guardValue == 0) {
                    if (componentClass == IndexedTreeModel.class) {
                        Rectangle freeSymbols = this.getCellRect(row, column, false);
                        this.repaint(freeSymbols);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Package-level access to the raw editing row, which getEditingRow reports as -1 for tree
     * columns.
     */
    static int editingRowOf(TreeTable table) {
        return table.currentEditingRow();
    }

    // Reverses the XOR obfuscation of string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Position i uses the key for i % 5, so index 7 uses the case-2 key, 105.
            switch (index % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        labels = new String[] { decode(""), decode(""), decode("") };
    }
}
