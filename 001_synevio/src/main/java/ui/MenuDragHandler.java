/*
 * Handles mouse drags over a menu item drawn by BasicMenuItemUi. While dragging, the menu
 * selection follows the event's path. On release, the item is clicked if the pointer is still
 * within its bounds; otherwise the selection is cleared.
 */
package ui;

import java.awt.Point;

import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuDragMouseListener;

class MenuDragHandler implements MenuDragMouseListener {
	
	final BasicMenuItemUi menuItem;

	private MenuDragHandler(BasicMenuItemUi menuItem){
		this.menuItem = menuItem;
	}

	/**
	 * The second argument is ignored; this constructor only forwards to the private one.
	 */
	MenuDragHandler(BasicMenuItemUi menuItem, MenuDragHandler unused) {
		this(menuItem);
	}

	public void menuDragMouseExited(MenuDragMouseEvent event) {
	}

	public void menuDragMouseEntered(MenuDragMouseEvent event) {
	}

	public void menuDragMouseDragged(MenuDragMouseEvent event) {
		event.getMenuSelectionManager().setSelectedPath(event.getPath());
	}

	public void menuDragMouseReleased(MenuDragMouseEvent event) {
		MenuSelectionManager manager = event.getMenuSelectionManager();
		event.getPath();
		Point point = event.getPoint();
		// The point must lie in 0..width-1 and 0..height-1 of the item, so a release at x equal to
		// the width counts as outside and clears the selection.
		if (point.x >= 0 && point.x < menuItem.menuItem.getWidth() && point.y >= 0 && point.y < menuItem.menuItem.getHeight()) {
			menuItem.doClick(manager);
		} else {
			manager.clearSelectedPath();
		}
	}
}
