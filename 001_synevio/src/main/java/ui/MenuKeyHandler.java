/*
 * Clicks a menu item when its mnemonic key is typed, ignoring case, while the event's menu path
 * holds exactly two elements. The click and the event consumption happen only on a match.
 */
package ui;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

class MenuKeyHandler implements MenuKeyListener {
	
	final BasicMenuItemUi menuItem;

	private MenuKeyHandler(BasicMenuItemUi menuItem){
		this.menuItem = menuItem;
	}

	MenuKeyHandler(BasicMenuItemUi menuItem, MenuKeyHandler unused) {
		this(menuItem);
	}

	private char toLowerChar(char ch) {
		return Character.toLowerCase(ch);
	}

	public void menuKeyPressed(MenuKeyEvent event) {
	}

	public void menuKeyReleased(MenuKeyEvent event) {
	}

	public void menuKeyTyped(MenuKeyEvent event) {
		int mnemonic = menuItem.menuItem.getMnemonic();
		// A mnemonic of 0 means none is set, so no typed key can match.
		if (mnemonic == 0){
			return;
		}
		
		MenuElement path[] = event.getPath();
		if (path.length != 2){
			return;
		}
		// Both sides are lowercased, so typing 's' or 'S' matches a mnemonic of 'S'.
		if (toLowerChar((char) mnemonic) == toLowerChar(event.getKeyChar())) {
			MenuSelectionManager manager = event.getMenuSelectionManager();
			menuItem.doClick(manager);
			event.consume();
		}
	}
}
