package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListenerF implements ActionListener {
    final FormulaEditorWindow3 editor;
    
    EditorActionListenerF(FormulaEditorWindow3 editorv) {
        editor = editorv;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        FormulaEditorWindow3.openFile(editor);
    }
}
