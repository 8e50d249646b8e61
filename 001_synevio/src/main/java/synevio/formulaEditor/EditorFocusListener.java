/*
 * Mirrors keyboard focus on a FormulaPanel by calling FormulaPanel.setFocused with true when focus
 * arrives and with false when it leaves.
 */
package synevio.formulaEditor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorFocusListener extends FocusAdapter {
    
    final FormulaPanel editor;
    
    EditorFocusListener(FormulaPanel editorv) {
        editor = editorv;
    }
    
    @Override
    public void focusGained(FocusEvent e) {
        FormulaPanel.setFocused(editor, true);
    }

    @Override
    public void focusLost(FocusEvent e) {
        FormulaPanel.setFocused(editor, false);
    }
}
