/*
 * Handles mouse input on the JMenu held by a MenuUi and drives the shared MenuSelectionManager. A
 * press selects or clears a top-level menu, then opens its popup either at once or through the
 * MenuUi delay timer. A release passes the event to the manager or clears the selection, and
 * entering or leaving sets a hover client property and repaints. Config.disabled is read on each
 * event and sends press, release, enter and drag handling down separate branches.
 */
package ui;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;

public class MenuMouseHandler implements MouseInputListener {
	@Override
	public void mouseClicked(MouseEvent e) {
			;
	}
	
	/**
	 * The MenuUi whose menuItem is cast to JMenu on every event, and whose getPath and
	 * startDelayTimer are used to open submenus.
	 */
	final MenuUi bridge;
	protected MenuMouseHandler(MenuUi menu) {
		this.bridge = menu;
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
        // Read once, so every branch of a single press sees the same setting.
        boolean disabled = Config.disabled;
        JMenu menu = (JMenu) bridge.menuItem;
		// A disabled menu ignores the press and leaves the current selection untouched.
		if(!menu.isEnabled()) return;

		MenuSelectionManager manager = MenuSelectionManager.defaultManager();

		MenuElement path[];
		if(disabled) {
			if(menu.isTopLevelMenu()) manager.clearSelectedPath();
			Container c = menu.getParent();
			path = new MenuElement[c instanceof JMenuBar ? 1 : 0];
			path[0] = (MenuElement) c;
			path[1] = menu;
			manager.setSelectedPath(path);
		} else if(menu.isTopLevelMenu()) {
			// Pressing a top-level menu that is already selected closes it by clearing the whole
			// path; otherwise the path becomes [menu bar, menu].
			if(menu.isSelected()) {
				manager.clearSelectedPath();
			} else {
				Container c = menu.getParent();
				// A new path is set only when the parent is a JMenuBar; otherwise the existing
				// selection stays.
				if(c != null && c instanceof JMenuBar){
					path = new MenuElement[2];
					path[0] = (MenuElement) c;
					path[1] = menu;
					manager.setSelectedPath(path);
				}
			}
		}

		// The path is read again so the checks below see the selection that was just set.
		path = manager.getSelectedPath();
		// With nothing selected there is no popup to open.
		if(!disabled && path.length<=0) return;

		// If the popup is already the last path element it is open, so nothing is appended twice.
		if(path[path.length-1] != menu.getPopupMenu()) 		{
			// a top-level menu or a menu without delay shows its popup at once
			int delay = disabled?(menu.isTopLevelMenu()?1:0):(menu.isTopLevelMenu()?0:menu.getDelay());
			// Example: when not disabled, a top-level menu gets delay 0 and its popup is appended
			// at once, while a submenu with getDelay() 200 falls through to the timer.
			if(delay == 0) {
				MenuUi.appendToSelectedPath(path, menu.getPopupMenu());
                if(!disabled) return;
			}
			// Reached for a nonzero delay, and in the disabled branch even after the popup was
			// appended.
			bridge.startDelayTimer(menu);
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		JMenu menu = (JMenu) bridge.menuItem;
		if(!menu.isEnabled()) return;
		
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		// When not disabled, the manager sees the release first, and if it consumes the event the
		// selection is kept; otherwise the whole path is cleared.
		if(!Config.disabled){
    		manager.processMouseEvent(e);
    		if(e.isConsumed()) return;
		}
		manager.clearSelectedPath();
	}
	
	/**
	 * Client property key set to TRUE on enter and FALSE on exit; its text is built once in the
	 * static block below.
	 */
	private static final String hoverProperty;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// XORs each character with a five-step repeating key
		if (chars.length > 0) do {
			int key;
			switch (index % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 70;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interned, so every use of the key is the same String instance.
		hoverProperty = new String(chars).intern();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
        boolean disabled = Config.disabled;
		
		JMenu menu = (JMenu) bridge.menuItem;
        if(!disabled){
     	    if(!menu.isEnabled()) return;
    		// mouseExited sets this back to FALSE.
    		menu.putClientProperty(hoverProperty, Boolean.TRUE);
	    }
		menu.repaint();                                                   
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement path[] = manager.getSelectedPath();
		final boolean isTopLevel = menu.isTopLevelMenu();
		if(!disabled){
    		// A submenu opens on entry unless its popup is already last in the path: with zero
    		// delay the popup is appended to the MenuUi path at once; otherwise the path is set to
    		// the menu's own and the timer opens it later.
    		if(!isTopLevel){
    			if(!(path.length>0 && path[path.length-1] == menu.getPopupMenu())){
    				if(menu.getDelay()==0){
    					MenuUi.appendToSelectedPath(bridge.getPath(), menu.getPopupMenu());
    				}else{
		         		manager.setSelectedPath(bridge.getPath());
	    				bridge.startDelayTimer(menu);
			    	}
    			}
    		} else if(path.length>0 && (path[0] == menu.getParent())) {
		     	MenuElement newPath[]=new MenuElement[3];
    	    	newPath[0] = (MenuElement) menu.getParent();
	    		newPath[1] = menu;
		    	newPath[2] = menu.getPopupMenu();
        		manager.setSelectedPath(newPath);
    		}
    	} else if(isTopLevel) {
    		path[0] = (MenuElement) menu.getParent();
    		path[1] = menu;
    		path[2] = menu.getPopupMenu();
    		manager.setSelectedPath(path);
    	}
		menu.repaint();
	}

	
	@Override
	public void mouseExited(MouseEvent e) {
		JMenu menu = (JMenu) bridge.menuItem;
		// No enabled or Config.disabled check, so leaving resets the hover flag in every case.
		menu.putClientProperty(hoverProperty, Boolean.FALSE);
        menu.repaint();
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		JMenu menu = (JMenu) bridge.menuItem;
        // Drags reach the manager only for an enabled menu while Config.disabled is false.
        if(!Config.disabled){
	    	if(!menu.isEnabled()) return;
    		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
	    	manager.processMouseEvent(e);
        }	
    }	
	
	@Override
	public void mouseMoved(MouseEvent e) {
			;
	}	
}
