/*
 * Scrolls the owner's scroll pane back to its top-left corner by zeroing both scroll bars.
 */
package synevio;

class ResetScrollPosition implements Runnable {
	final ActionOwner owner;

	ResetScrollPosition(ActionOwner owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.scrollPane.getVerticalScrollBar().setValue(0);
		this.owner.scrollPane.getHorizontalScrollBar().setValue(0);
	}
}
