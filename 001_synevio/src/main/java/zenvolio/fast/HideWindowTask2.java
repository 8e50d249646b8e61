/*
 * Deferred task that hides a button's popup menu.
 */
package zenvolio.fast;

/**
 * Runnable hiding the popup menu
 *
 */
class HideWindowTask2 implements Runnable {

	final PopupMenuButtonListener owner;

	HideWindowTask2(PopupMenuButtonListener popupMenuButtonListener) {
		owner = popupMenuButtonListener;
	}

	@Override
	public void run() {
		// Walks from the listener to its owning button, then to that button's popup menu, before
		// hiding it.
		PopupMenuButton.getPopupMenu(PopupMenuButtonListener.getOwner(owner)).setVisible(false);
	}
}
