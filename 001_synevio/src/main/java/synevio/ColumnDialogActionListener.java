/*
 * Menu action listener that treats the event's action command as a column identifier, looks that
 * column up in the owning menu's table and flips its visibility; the column must be a
 * PersistentColumn2, or the cast throws.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnDialogActionListener implements ActionListener {
    final ColumnVisibilityMenu2 owner;

    ColumnDialogActionListener(ColumnVisibilityMenu2 menu) {
        this.owner = menu;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        ((PersistentColumn2) ColumnVisibilityMenu2.getOwner(this.owner).table.getColumn(actionEvent.getActionCommand())).toggleVisible();
    }
}
