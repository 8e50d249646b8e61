/*
 * A MarginButton showing the given text that turns down focus requests and is skipped by focus
 * traversal, so pressing it leaves the keyboard focus where it was.
 */
package synevio;

import ui.MarginButton;

class NonFocusableComponent extends MarginButton {
	
	private static final long serialVersionUID = 1L;
	final PreferencesDialog owner;

	public NonFocusableComponent(PreferencesDialog owner, String s) {
		super(s);
		this.owner = owner;
	}

	@Override
	public boolean isRequestFocusEnabled() {
		return false;
	}

	@Override
	public boolean isFocusTraversable() {
		return false;
	}
}
