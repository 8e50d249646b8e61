/*
 * Runnable that closes the owner toggle's popup: it releases the arrow button's pressed state,
 * then hides the button's popup menu.
 */
package zenvolio.fast;

import javax.swing.JPopupMenu;

class PopupHideTask implements Runnable {

	final PopupMenuToggle owner;
	
	PopupHideTask(PopupMenuToggle owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		PopupMenuToggle.getButton(owner).arrowButton.getModel().setPressed(false);
		JPopupMenu popupMenu = PopupIconButton.getPopupMenu(
				PopupMenuToggle.getButton(owner));
		popupMenu.setVisible(false);						
	}

}
