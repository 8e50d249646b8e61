package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListenerD implements ActionListener {
    final FormulaEditorWindow3 editor;
    
    EditorActionListenerD(FormulaEditorWindow3 editorv) {
        editor = editorv;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        FormulaEditorWindow3.save(editor);
    }
}
