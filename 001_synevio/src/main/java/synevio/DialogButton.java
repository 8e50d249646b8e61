package synevio;

import ui.MarginButton;

/** The symbol lookup's button that opens the symbol finder, whose pick fills the lookup's field. */
class DialogButton extends MarginButton {
	private static final long serialVersionUID = 1L;
	final SymbolLookupDialog dialog;

	DialogButton(SymbolLookupDialog dialog, String text) {
		super(text);
		this.dialog = dialog;
		addActionListener(new ButtonAction(this, dialog.symbolField));
	}

	static SymbolLookupDialog getDialog(DialogButton button) {
		return button.dialog;
	}
}
