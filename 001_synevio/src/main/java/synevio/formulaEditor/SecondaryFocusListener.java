package synevio.formulaEditor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SecondaryFocusListener extends FocusAdapter {
    
    final FormulaEditor editor;
    
    SecondaryFocusListener(FormulaEditor editorv) {
        editor = editorv;
    }
    
    @Override
    public void focusGained(FocusEvent e) {
        FormulaEditor.setFocused(editor, true);
    }

    @Override
    public void focusLost(FocusEvent e) {
        FormulaEditor.setFocused(editor, false);
    }
}
