/*
 * Ignores the event's contents and calls FormulaToolbar.invokeShowHelp on the toolbar given at
 * construction, once per action.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionEListener implements ActionListener {
	final FormulaToolbar editor;
	
	EditorActionEListener(FormulaToolbar editor) {
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		FormulaToolbar.invokeShowHelp(editor);
	}

}
