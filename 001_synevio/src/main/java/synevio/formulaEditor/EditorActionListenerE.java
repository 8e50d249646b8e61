/*
 * Turns any action event into a call to FormulaEditor.openSettingsFor on the editor fixed at
 * construction, ignoring the event itself.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListenerE implements ActionListener {
    final FormulaEditor editor;
        
    EditorActionListenerE(FormulaEditor editorv) {
        editor = editorv;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        FormulaEditor.openSettingsFor(editor);
    }
}
