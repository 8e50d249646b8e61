/*
 * Action that opens a JMenu's popup through the shared MenuSelectionManager. With
 * menuBarParentOnly set, it acts only for a menu placed directly in a JMenuBar and builds the
 * whole selection path itself. Otherwise it appends the popup to the current path, but only when
 * that path already ends at this menu.
 */
package ui;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

@SuppressWarnings("serial")
class MenuItemAction extends AbstractAction {
	JMenu menu;
	boolean menuBarParentOnly = false;

	MenuItemAction(JMenu menu, boolean menuBarParentOnly) {
		this.menu = menu;
		this.menuBarParentOnly = menuBarParentOnly;
	}

	public void actionPerformed(ActionEvent e) {
		// When MenuUi's delay is off, the action does nothing while another popup is active,
		// unless that popup is the one holding this menu.
		if (!MenuUi.isDelayEnabled()) {
			JPopupMenu activePopup = MenuUi.getActivePopupMenu();
			if (activePopup != null && activePopup != menu.getParent()) {
				return;
			}
		}
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		if (menuBarParentOnly) {
			Container parent = menu.getParent();
			if (parent == null || !(parent instanceof JMenuBar)) {
				return;
			}
			MenuElement subElements[] = menu.getPopupMenu().getSubElements();
			// When the popup has items, the path also selects the first one, giving four elements;
			// an empty popup gets only bar, menu and popup.
			if (subElements.length > 0) {
				MenuElement tmp[] = new MenuElement[4];
				tmp[0] = (MenuElement) parent;
				tmp[1] = menu;
				tmp[2] = menu.getPopupMenu();
				tmp[3] = subElements[0];
				manager.setSelectedPath(tmp);
			} else {
				MenuElement tmp[] = new MenuElement[3];
				tmp[0] = (MenuElement) parent;
				tmp[1] = menu;
				tmp[2] = menu.getPopupMenu();
				manager.setSelectedPath(tmp);
			}
			return;
		}
		MenuElement selectedPath[] = manager.getSelectedPath();
		if (selectedPath.length <= 0) {
			return;
		}
		// Requiring this menu at the end of the path keeps the action from opening a popup for a
		// menu that is not the current selection.
		if (selectedPath[selectedPath.length - 1] != menu) {
			return;
		}
		MenuUi.appendToSelectedPath(selectedPath, menu.getPopupMenu());
	}

	/**
	 * The enabled state follows the menu's button model, not the action's own flag.
	 */
	public boolean isEnabled() {
		return menu.getModel().isEnabled();
	}
}
