/*
 * Ignores the event's contents and calls FormulaToolbar.invokeLoadFormulas on the toolbar given at
 * construction, once per action.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionDListener implements ActionListener {
	final FormulaToolbar editor;
	
	EditorActionDListener(FormulaToolbar editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		FormulaToolbar.invokeLoadFormulas(editor);
	}

}
