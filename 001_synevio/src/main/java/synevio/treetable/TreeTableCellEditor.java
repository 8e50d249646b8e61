package synevio.treetable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;

/**
 * TreeTableCellEditor is a cell editor for the tree part of the
 * tree-table.
 *
 * It is an instance of the DefaultCellEditor class that positions
 * its field to correspond with the row in the shared JTree.
 */

public class TreeTableCellEditor extends DefaultCellEditor {
    private JTree tree;

    public TreeTableCellEditor(JTree tree) {
        super(new TreeCellEditorField());
        this.tree = tree;
    } // TreeTableCellEditor()
  
    /**
     * Sets an initial <b>value</b> for the editor.  This will cause
     * the editor to <b>stopEditing</b> and lose any partially edited
     * value if the editor is editing when this method is called. <p>
     *
     * Returns the component that should be added to the client's
     * Component hierarchy.  Once installed in the client's hierarchy
     * this component will then be able to draw and receive user input.
     *
     * @param   table           the JTable that is asking the
     *                          editor to edit; can be null
     * @param   value           the value of the cell to be edited; it is
     *                          up to the specific editor to interpret
     *                          and draw the value.  For example, if value is
     *                          the string "true", it could be rendered as a
     *                          string or it could be rendered as a check
     *                          box that is checked.  null is a valid value
     * @param   row             the row of the cell being edited
     * @param   column          the column of the cell being edited
     * @param   isSelected  true if the cell is to be rendered with
     *                          highlighting
     * @return  the component for editing
     */

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
        final Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        
        positionEditor(table, row, column, isSelected);

        return c;
    } // getTableCellEditorComponent()
  

    protected void positionEditor(JTable table, int row, int column, boolean isSelected) {
        int guard = TreeModelSupport.guard;
        
        if (guard == 0 && tree == null) return;
        
        final Rectangle cellRect = tree.getRowBounds(row);
        int offset = cellRect.x;
        
        /*
         * Get a reference to the actual object rendered
         */
        Object value = tree.getPathForRow(row).getLastPathComponent();

        boolean isLeaf = tree.getModel().isLeaf(value);
        boolean isExpanded = tree.isExpanded(row);
        Component component = tree.getCellRenderer().getTreeCellRendererComponent(tree,
            value, isSelected, isExpanded, isLeaf, row, false);
        
        l: {
            if (guard != 0 || !(component instanceof JLabel) || !table.getComponentOrientation().isLeftToRight())
                break l;
            final JLabel label = (JLabel) component;
            final Icon icon = label.getIcon();

            // skip past the icon so the editor lines up with the text
            if (icon != null)
                offset += icon.getIconWidth() + label.getIconTextGap();
        }

        Component editor = guard != 0 ? component : getComponent();

        ((TreeCellEditorField)editor).setCellBounds(offset, column, cellRect.width, table);

    } // positionEditor


    /**
     * Determines if the object can be edited. Return true if the object
     * is editable. Return false to prevent editing from starting.
     *
     * Mouse events start editing only after <b>clickCountToStart</b>
     * clicks; any other event starts editing.
     *
     * @param   event           an event object
     * @return  true if the editor should start
     */

    @Override
    public boolean isCellEditable(EventObject event) {       
        if (event instanceof MouseEvent)
            return ((MouseEvent)event).getClickCount() >= clickCountToStart;

        return true;
    } // isCellEditable
  

} // class TreeTableCellEditor
