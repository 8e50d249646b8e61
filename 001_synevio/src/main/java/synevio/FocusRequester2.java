/*
 * Moves keyboard focus to the owner's focus component when run.
 */
package synevio;

class FocusRequester2 implements Runnable {
	final ActionOwner2 owner;

	FocusRequester2(ActionOwner2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.focusComponent.requestFocus();
	}
}
