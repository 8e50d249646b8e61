/*
 * Edits a cell by handing out a new OrderButtonPanel for its BoolPair value and keeping that panel
 * registered on the table model while it is the current editor.
 */
package synevio.strategyframe;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/** Edits the status cell of a running strategy with its Send/Modify/Cancel buttons. */
public class ParamCellEditor extends AbstractCellEditor implements TableCellEditor {
    private static final long serialVersionUID = 1L;

    private Object value;
    private OrderButtonPanel panel;
    private TableModel model;

    @Override
    public OrderButtonPanel getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        // The earlier panel is removed from the model it was added to, so only the latest panel
        // hears model changes.
        if (this.panel != null) {
            this.model.removeTableModelListener(this.panel);
        }
        // The table must be a StrategyTable2 and the value a BoolPair, or this cast throws
        // ClassCastException.
        OrderButtonPanel panel = new OrderButtonPanel((StrategyTable2) table, (BoolPair) value);
        table.getModel().addTableModelListener(panel);
        this.panel = panel;
        this.model = table.getModel();
        return panel;
    }

    @Override
    public Object getCellEditorValue() {
        // The value passed in is handed back unchanged.
        return value;
    }
}
