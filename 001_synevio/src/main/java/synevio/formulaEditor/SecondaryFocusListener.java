/*
 * Mirrors keyboard focus on a SecondaryFormulaInput by calling SecondaryFormulaInput.setFocused
 * with true when focus arrives and with false when it leaves, keeping its flag current.
 */
package synevio.formulaEditor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SecondaryFocusListener extends FocusAdapter {
    
    final SecondaryFormulaInput editor;
    
    SecondaryFocusListener(SecondaryFormulaInput editorv) {
        editor = editorv;
    }
    
    @Override
    public void focusGained(FocusEvent e) {
        SecondaryFormulaInput.setFocused(editor, true);
    }

    @Override
    public void focusLost(FocusEvent e) {
        SecondaryFormulaInput.setFocused(editor, false);
    }
}
