/*
 * Flips the visibility of the column that the clicked menu item's action command names, looked up
 * by identifier in the table reached through the menu.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnToggleListener implements ActionListener {
    final ColumnMenu owner;

    ColumnToggleListener(ColumnMenu menu) {
        this.owner = menu;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        PersistentTableColumn column = (PersistentTableColumn) TableHeaderPopupHandler.getTable(ColumnMenu.getTable(this.owner))
                .getColumn(actionEvent.getActionCommand());
        column.setVisible(!column.isVisible());
    }
}
