/*
 * Handles a press in a symbol lookup dialog. It clears the dialog's symbol field, registers the
 * handler with the option chain frame, and shows that frame under the dialog's title. It then
 * reads the trimmed field text; if that text is non-empty, it hides the dialog and passes the
 * target id and symbol to the dialog's parent.
 */
package synevio;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonAction implements ActionListener {

	final DialogButton dialogButton;
	
	private final TextLabel handler;
	

	ButtonAction(DialogButton dialogButton0, TextLabel handler0) {
		this.dialogButton = dialogButton0;
		this.handler = handler0;
	}
	
	public void actionPerformed(ActionEvent e) {
		DialogButton.getDialog(this.dialogButton).symbolField.setText("");
		OptionChainFrame.setListener((TextReceiver)this.handler, (Component)SymbolLookupDialog.getSelf(DialogButton.getDialog(this.dialogButton)));
		OptionChainFrame.showTitled(true, SymbolLookupDialog.getSelf(DialogButton.getDialog(this.dialogButton)).getTitle());
		DialogButton.getDialog(this.dialogButton).symbol = DialogButton.getDialog(this.dialogButton).symbolField.getText().trim();
        
        
		final Object recipient;
        
        if (AppState.guard == 0) {
        	// An empty trimmed symbol ends the press here, which leaves the dialog open and sends
        	// nothing.
        	if (DialogButton.getDialog(this.dialogButton).symbol.length() <= 0) return;
        		DialogButton.getDialog(this.dialogButton).setVisible(false);
        		// The parent is cast to ValueListener below, so it must implement that interface
        		// or the cast throws ClassCastException.
        		recipient = SymbolLookupDialog.getParentComponent(DialogButton.getDialog(this.dialogButton));
        }
        else recipient = DialogButton.getDialog(dialogButton);
        
        
        ((ValueListener)recipient).onValue(
                SymbolLookupDialog.getTargetId(DialogButton.getDialog(dialogButton)),
                DialogButton.getDialog(dialogButton).symbol);
    }

}
