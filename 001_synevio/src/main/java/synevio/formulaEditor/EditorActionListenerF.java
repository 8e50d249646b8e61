/*
 * Turns any action event into a call to FormulaEditor.openFileFor on the editor fixed at
 * construction, ignoring the event itself.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListenerF implements ActionListener {
    final FormulaEditor editor;
    
    EditorActionListenerF(FormulaEditor editorv) {
        editor = editorv;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        FormulaEditor.openFileFor(editor);
    }
}
