/*
 * Counterpart for ColumnVisibilityMenu: the action command names a column in the owner's table,
 * which is cast to PersistentColumn and has its visibility toggled, so any other column type makes
 * the cast throw.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnPanelActionListener implements ActionListener {
    final ColumnVisibilityMenu owner;

    ColumnPanelActionListener(ColumnVisibilityMenu columnVisibilityMenu) {
        this.owner = columnVisibilityMenu;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        ((PersistentColumn) ColumnVisibilityMenu.getOwner(this.owner).table.getColumn(actionEvent.getActionCommand())).toggleVisible();
    }
}
