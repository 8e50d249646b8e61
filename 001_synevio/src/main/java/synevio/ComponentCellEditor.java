/*
 * Lets a JTable cell hold a live Swing Component as its value, and edits the cell by showing that
 * same component. The component is taken from the cell value when editing starts and is handed
 * back unchanged as the edited value.
 */
package synevio;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ComponentCellEditor extends AbstractCellEditor implements TableCellEditor {
    private static final long serialVersionUID = 1L;

    Component editorComponent;
    final ParamsListDialog owner;

    ComponentCellEditor(ParamsListDialog owner) {
        super();
        this.owner = owner;
        editorComponent = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.AbstractCellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue() {
        // Returns the component captured by the last getTableCellEditorComponent call, or null
        // before any call, so the model receives the component object itself.
        return editorComponent;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing
     * .JTable, java.lang.Object, boolean, int, int)
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        // A value that is not a Component yields null, and editorComponent keeps whatever the
        // previous edit stored.
        if (!(value instanceof Component)) {
            return null;
        }
        editorComponent = (Component) value;
        return editorComponent;
    }
}
