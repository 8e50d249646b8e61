/*
 * Toggling a repeat checkbox on an alert row enables or disables that row's increment field; on
 * selection it also moves table editing to that row's column 6 and focuses the field.
 */
package synevio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxStateListener implements ItemListener {
    
    final RepeatFireCheckBox owner;
    
    private final AlertEditor row;
    
    CheckboxStateListener(RepeatFireCheckBox owner, AlertEditor alertEditor) {
        this.owner = owner;
        this.row = alertEditor;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED) {
            row.incrementField.setEnabled(true);
            int selectedRow = row.indexInList();
            if (selectedRow > -1) {
                // Stopping the editor of the windowTitle column first ends its pending edit before
                // editing moves to column 6 of the same row; a row index of -1 skips both steps.
                RepeatFireCheckBox.getOwner(owner).alertTable.getColumn(AlertWindow.windowTitle).getCellEditor().stopCellEditing();
                RepeatFireCheckBox.getOwner(owner).alertTable.editCellAt(selectedRow, 6);
            }
            row.incrementField.requestFocus();
            RepeatFireCheckBox.getOwner(owner).tableModel.fireTableDataChanged();
        } else {
            if(e.getStateChange() == ItemEvent.DESELECTED) {
                row.incrementField.setEnabled(false);
            }
            RepeatFireCheckBox.getOwner(owner).tableModel.fireTableDataChanged();
        }
    }
    
}
