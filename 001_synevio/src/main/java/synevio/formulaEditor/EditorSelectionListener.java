/*
 * Passes every list selection event to the editor's selectionChanged without filtering, including
 * events with getValueIsAdjusting set.
 */
package synevio.formulaEditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class EditorSelectionListener implements ListSelectionListener 
{
	final SecondaryFormulaInput editor;
	
	EditorSelectionListener(SecondaryFormulaInput editor)
	{
		this.editor=editor;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		editor.selectionChanged();
	}
}
