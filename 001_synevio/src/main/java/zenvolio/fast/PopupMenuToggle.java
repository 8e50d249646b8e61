/*
 * Opens a PopupIconButton's popup menu just below the button when clicked, and as a popup listener
 * queues follow-up tasks on the event thread when the menu shows or hides. The menu is fetched
 * again through PopupIconButton.getPopupMenu after reset, so the menu shown is whatever the button
 * holds once reset has run.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuToggle implements ActionListener, PopupMenuListener {
    final PopupIconButton button;

    PopupMenuToggle(final PopupIconButton popupIconButton) {
        this.button = popupIconButton;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // When the flag is set, the null check, the visibility check and reset are all skipped,
        // and the menu is shown directly.
        final boolean prune4 = ParamsInd.sEnabled;
        JPopupMenu menu = PopupIconButton.getPopupMenu(this.button);
        if (!prune4) {
            if (menu == null) {
                return;
            }
            menu = PopupIconButton.getPopupMenu(this.button);
        }
        if (!prune4) {
            // A click while the menu is already open does nothing, which keeps it from being shown
            // twice.
            if (menu.isVisible()) {
                return;
            }
            this.button.reset();
            menu = PopupIconButton.getPopupMenu(this.button);
        }
        // An x of 0 aligns the left edges, and a y of the button's height puts the menu's top at
        // the button's bottom edge.
        menu.show(this.button, 0, this.button.getHeight());
    }

    @Override
    public void popupMenuWillBecomeVisible(final PopupMenuEvent popupMenuEvent) {
        // Deferred with invokeLater so the task runs after the current event has finished
        // dispatching; the hide path below does the same.
        SwingUtilities.invokeLater(new ButtonPressTask(this));
    }

    @Override
    public void popupMenuWillBecomeInvisible(
            final PopupMenuEvent popupMenuEvent) {
        SwingUtilities.invokeLater(new PopupHideTask(this));
    }

    @Override
    public void popupMenuCanceled(final PopupMenuEvent popupMenuEvent) {
    }

    static PopupIconButton getButton(final PopupMenuToggle toggle) {
        return toggle.button;
    }
}
