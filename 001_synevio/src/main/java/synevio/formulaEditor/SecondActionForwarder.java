/*
 * Action listener that sends every action event, such as a button press, to the dialog's onCancel
 * handler.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionForwarder implements ActionListener
{
	final FormulaDialog dialog;
	
	SecondActionForwarder(FormulaDialog dialog){
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.onCancel(e);
	}
}
