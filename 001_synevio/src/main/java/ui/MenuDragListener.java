/*
 * Handles mouse drags over the menu item held by a MenuUi. Inside the item's bounds it opens the
 * item's submenu, either at once or through MenuUi's delay timer. A release that lands on no menu
 * component clears the whole menu selection. Only the dragged callback does any work.
 */
package ui;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

class MenuDragListener implements MenuDragMouseListener {
	final MenuUi menuItem;

	MenuDragListener(MenuUi menuItem2) {
		menuItem = menuItem2;
	}

	@Override
	public void menuDragMouseEntered(MenuDragMouseEvent e) {
	}

	@Override
	public void menuDragMouseDragged(MenuDragMouseEvent e) {
		boolean disabled = MarginButton.disabled;
		// A disabled item neither opens its submenu nor clears the selection.
		if (!menuItem.menuItem.isEnabled())
			return;
		MenuSelectionManager manager = e.getMenuSelectionManager();
		MenuElement[] path = e.getPath();
		Point location = e.getPoint();
		int functionResult;
		if (disabled) {
			functionResult = location.x;
		} else if (location.x < 0 || location.x >= menuItem.menuItem.getWidth() || location.y < 0 || location.y >= menuItem.menuItem.getHeight()) {
			functionResult = e.getID();
		} else {
			// Inside the bounds the item must be a JMenu, or this cast throws ClassCastException.
			JMenu modifiedMenu = (JMenu) menuItem.menuItem;
			MenuElement[] selectedPaths = manager.getSelectedPath();
			// If the submenu's popup is already the last element of the selection, it is open and
			// nothing changes.
			if (selectedPaths.length > 0 && selectedPaths[selectedPaths.length - 1] == modifiedMenu.getPopupMenu())
				return;
			// Top-level menus, menus with zero delay and real drag events open the popup at once.
			// In every other case the path is selected now and the timer opens the popup later.
			if (modifiedMenu.isTopLevelMenu() || modifiedMenu.getDelay() == 0 || e.getID() == MouseEvent.MOUSE_DRAGGED) {
				MenuUi.appendToSelectedPath(path, modifiedMenu.getPopupMenu());
			} else {
				manager.setSelectedPath(path);
				menuItem.startDelayTimer(modifiedMenu);
			}
			return;
		}
		// The selection is cleared only for a release event that hits no menu component.
		if (functionResult == MouseEvent.MOUSE_RELEASED && manager.componentForPoint(e.getComponent(), e.getPoint()) == null)
			manager.clearSelectedPath();
	}

	@Override
	public void menuDragMouseExited(MenuDragMouseEvent e) {
	}

	@Override
	public void menuDragMouseReleased(MenuDragMouseEvent e) {
	}
}
