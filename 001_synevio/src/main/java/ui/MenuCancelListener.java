/*
 * Closes the open menu hierarchy when a menu is cancelled by clearing the selected path of the
 * default MenuSelectionManager.
 */
package ui;

import javax.swing.JMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class MenuCancelListener implements MenuListener {
	MenuCancelListener() {
	}

	@Override
	public void menuSelected(MenuEvent e) {
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
		JMenu menu = (JMenu) e.getSource();

		MenuSelectionManager instance = MenuSelectionManager.defaultManager();
		do {
			if (MarginButton.disabled)
				break;
			// If the cancelled menu is no longer on the current path, the selection is left alone.
			// When MarginButton.disabled is set, this check is skipped and the path is always
			// cleared.
			if (!instance.isComponentPartOfCurrentMenu(menu))
				return;
			instance = MenuSelectionManager.defaultManager();
		} while (false);
		instance.clearSelectedPath();
	}
}
