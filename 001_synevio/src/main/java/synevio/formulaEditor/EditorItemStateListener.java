/*
 * Calls FormulaToolbar.invokeSelectGroup on its toolbar only for SELECTED item events, so
 * DESELECTED events from the same component do nothing.
 */
package synevio.formulaEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EditorItemStateListener implements ItemListener {
	final FormulaToolbar editor;
	
	EditorItemStateListener(FormulaToolbar editor) {
		this.editor = editor;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			FormulaToolbar.invokeSelectGroup(editor);
		}
	}

}
