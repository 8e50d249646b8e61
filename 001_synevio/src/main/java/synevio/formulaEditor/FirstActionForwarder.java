/*
 * Action listener that sends every action event, such as a button press, to the dialog's onOk
 * handler.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionForwarder implements ActionListener
{
	final FormulaDialog dialog;
	
	FirstActionForwarder(FormulaDialog dialog){
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.onOk(e);
	}
}
