/*
 * Runnable that hides the popup menu belonging to the button which owns the given listener.
 */
package zenvolio.fast;

class HideWindowTask implements Runnable {
	final PopupMenuActionListener owner;

	HideWindowTask(PopupMenuActionListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PopupIconButton
				.getPopupMenu(PopupMenuActionListener
						.getOwner(this.owner))
				.setVisible(false);
	}
}
