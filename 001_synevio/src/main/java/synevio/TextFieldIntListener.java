/*
 * Forwards the text field's integer value to every owner callback after each insert or removal;
 * attribute changes are ignored.
 */
package synevio;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextFieldIntListener implements DocumentListener {
	final BorderedTextField textField;

	TextFieldIntListener(final BorderedTextField textField) {
		this.textField = textField;
	}	
	
	public void	 changedUpdate(DocumentEvent e) {
	}
	public void	insertUpdate(DocumentEvent e) {
		// Typing 12 calls back with 1, then 12; text that doesn't parse, such as empty text, calls
		// nothing, and a failing callback silently stops the rest.
		try {
			int value = Integer.parseInt(this.textField.getText());
			for (final IntCallback each : BorderedTextField.getOwner(this.textField).listeners) {
				each.accept(value);
			}
		} catch (Exception ignore) {
		}
	}
	public void	 removeUpdate(DocumentEvent e) {
		try {
			int value = Integer.parseInt(this.textField.getText());
			for (final IntCallback each : BorderedTextField.getOwner(this.textField).listeners) {
				each.accept(value);
			}
		} catch (Exception ignore) {
		}
	}
	
}
