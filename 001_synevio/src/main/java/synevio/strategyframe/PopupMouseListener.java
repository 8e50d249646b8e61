package synevio.strategyframe;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Opens the popup menu of an order table where the user asks for it. */
class PopupMouseListener extends MouseAdapter {
    final OrderTablePanel owner;
    final JPopupMenu popup;

    PopupMouseListener(OrderTablePanel owner, JPopupMenu popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) popup.show(e.getComponent(), e.getX(), e.getY());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) popup.show(e.getComponent(), e.getX(), e.getY());
    }
}
