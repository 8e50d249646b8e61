/*
 * Shows the spinner component's popup menu over a text field while the mouse is inside it, and
 * hides it when the mouse leaves. The menu is read from the owner on every event, so a menu set or
 * cleared later takes effect on the next enter or exit.
 */
package synevio.guiBuilder;

import static synevio.guiBuilder.ParamEditor.bypassChecks;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;

class PopupMenuMouseAdapter extends MouseAdapter {

    final StrategySpinnerComponent outer;
    private final JTextField textfield;

    PopupMenuMouseAdapter(final StrategySpinnerComponent outer, final JTextField textfield1) {
        super();
        this.outer = outer;
        this.textfield = textfield1;
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {
        super.mouseEntered(arg0);
        JPopupMenu menu = outer.popupMenu;
        if (bypassChecks || menu != null) {
            // Coordinates 0, 0 place the menu's top-left corner at the text field's top-left
            // corner.
            menu.show(textfield, 0, 0);
        }
    }

    @Override
    public void mouseExited(MouseEvent arg0) {
        JPopupMenu menu = outer.popupMenu;
        if (!bypassChecks) {
            if (menu != null) {
                menu.setVisible(false);
            }
            super.mouseExited(arg0);
        }
    }
}
