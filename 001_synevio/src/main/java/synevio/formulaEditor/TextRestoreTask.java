/*
 * Puts the editor's savedText back into its text field and requests focus, with the editor's
 * updatingText flag set to true during both calls.
 */
package synevio.formulaEditor;

class TextRestoreTask implements Runnable
{
	final SecondaryFormulaInput editor;
	
	TextRestoreTask(SecondaryFormulaInput editor){
		this.editor=editor;
	}
	
	public void run()
	{
		editor.updatingText = true;
		SecondaryFormulaInput.getTextField(editor).setText(editor.savedText);
		SecondaryFormulaInput.getTextField(editor).requestFocus();
		editor.updatingText = false;
	}

}
