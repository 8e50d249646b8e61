/*
 * Ignores the event's contents and calls FormulaToolbar.invokeSaveFormulas on the toolbar given at
 * construction, once per action.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionCListener implements ActionListener {
	final FormulaToolbar editor;
	
	EditorActionCListener(FormulaToolbar editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		FormulaToolbar.invokeSaveFormulas(editor);
	}

}
