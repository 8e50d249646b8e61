package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListenerG implements ActionListener {
    final FormulaEditorWindow3 editor;
    
    EditorActionListenerG(FormulaEditorWindow3 editorv) {
        editor = editorv;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        FormulaEditorWindow3.notice(editor);
    }
}
