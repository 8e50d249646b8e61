/*
 * Ignores the event's contents and calls FormulaToolbar.invokeStopSubscription on the toolbar
 * given at construction, once per action event.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionBListener implements ActionListener {
	final FormulaToolbar editor;
	
	EditorActionBListener(FormulaToolbar editor) {
		this.editor = editor;
	}
    
	@Override
	public void actionPerformed(ActionEvent arg0) {
		FormulaToolbar.invokeStopSubscription(editor);
	}

}
