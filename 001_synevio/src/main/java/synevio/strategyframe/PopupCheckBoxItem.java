package synevio.strategyframe;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** A check box of a popup menu that updates its state each time the menu opens. */
abstract class PopupCheckBoxItem extends JCheckBoxMenuItem implements PopupMenuListener {
    private static final long serialVersionUID = 1L;

    PopupCheckBoxItem() {
    }

    PopupCheckBoxItem(OrderTablePanel owner, String text) {
        super(text);
    }

    public abstract void popupMenuWillBecomeVisible(PopupMenuEvent e);

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
