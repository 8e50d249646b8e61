package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListenerE implements ActionListener {
    final FormulaEditorWindow3 editor;
        
    EditorActionListenerE(FormulaEditorWindow3 editorv) {
        editor = editorv;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        FormulaEditorWindow3.settings(editor);
    }
}
