package synevio.formulaEditor;

class TextRestoreTask implements Runnable
{
	final FormulaEditor editor;
	
	TextRestoreTask(FormulaEditor editor){
		this.editor=editor;
	}
	
	public void run()
	{
		editor.updatingText = true;
		FormulaEditor.getTextField(editor).setText(editor.savedText);
		FormulaEditor.getTextField(editor).requestFocus();
		editor.updatingText = false;
	}

}
