/*
 * Scrolls the owner's scroll pane to the top, leaving the horizontal position unchanged.
 */
package synevio;

class ResetVerticalScroll implements Runnable {
	final ActionOwner owner;

	ResetVerticalScroll(ActionOwner owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.scrollPane.getVerticalScrollBar().setValue(0);
	}
}
