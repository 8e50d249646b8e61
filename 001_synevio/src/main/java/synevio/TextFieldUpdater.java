/*
 * Runnable that sets the owner's text into its text field and requests focus, with owner.updating
 * true only during those two calls.
 */
package synevio;

class TextFieldUpdater implements Runnable {
	
	final ClickOwner owner;

	TextFieldUpdater(ClickOwner clickOwner) {
		owner = clickOwner;
	}

	public void run() {
		owner.updating = true;
		ClickOwner.getTextField(owner).setText(owner.text);
		ClickOwner.getTextField(owner).requestFocus();
		owner.updating = false;
	}
}
