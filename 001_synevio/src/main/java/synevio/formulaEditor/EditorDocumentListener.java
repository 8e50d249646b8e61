package synevio.formulaEditor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EditorDocumentListener implements DocumentListener
{
	final FormulaEditor editor;
	
	EditorDocumentListener(FormulaEditor editor)
	{
		this.editor=editor;
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		if (!FormulaEditor.isEnabled(editor))
			editor.textChanged();
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		if (!FormulaEditor.isEnabled(editor))
			editor.textChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		if (!FormulaEditor.isEnabled(editor))
			editor.textChanged();
	}
}
