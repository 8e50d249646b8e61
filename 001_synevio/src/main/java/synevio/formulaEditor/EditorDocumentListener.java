/*
 * Forwards every insert, remove and attribute change of a Swing document to the editor's
 * textChanged, but only while SecondaryFormulaInput.isEnabled returns false for that editor.
 */
package synevio.formulaEditor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EditorDocumentListener implements DocumentListener
{
	final SecondaryFormulaInput editor;
	
	EditorDocumentListener(SecondaryFormulaInput editor)
	{
		this.editor=editor;
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		if (!SecondaryFormulaInput.isEnabled(editor))
			editor.textChanged();
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		if (!SecondaryFormulaInput.isEnabled(editor))
			editor.textChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		if (!SecondaryFormulaInput.isEnabled(editor))
			editor.textChanged();
	}
}
