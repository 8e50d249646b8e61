package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnPanelActionListener implements ActionListener {
    final ColumnVisibilityMenu2 owner;

    ColumnPanelActionListener(ColumnVisibilityMenu2 columnVisibilityMenu) {
        this.owner = columnVisibilityMenu;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        ((PersistentColumn) ColumnVisibilityMenu2.getOwner(this.owner).table.getColumn(actionEvent.getActionCommand())).toggleVisible();
    }
}
