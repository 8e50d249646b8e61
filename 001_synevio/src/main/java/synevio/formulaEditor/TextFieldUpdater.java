/*
 * Runnable that copies text into textField; both fields must be set before run is called.
 */
package synevio.formulaEditor;

import javax.swing.JTextField;

class TextFieldUpdater implements Runnable
{
	String text;
	JTextField textField;

	@Override
	public void run() {
		textField.setText(text);
	}
}
