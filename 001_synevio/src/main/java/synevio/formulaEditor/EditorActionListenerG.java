/*
 * Turns any action event into a call to FormulaEditor.showNoticeFor on the editor fixed at
 * construction, ignoring the event itself.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListenerG implements ActionListener {
    final FormulaEditor editor;
    
    EditorActionListenerG(FormulaEditor editorv) {
        editor = editorv;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        FormulaEditor.showNoticeFor(editor);
    }
}
