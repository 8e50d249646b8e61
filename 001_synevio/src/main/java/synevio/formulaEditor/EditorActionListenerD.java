/*
 * Turns any action event into a call to FormulaEditor.saveFor on the editor fixed at construction,
 * ignoring the event itself.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListenerD implements ActionListener {
    final FormulaEditor editor;
    
    EditorActionListenerD(FormulaEditor editorv) {
        editor = editorv;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        FormulaEditor.saveFor(editor);
    }
}
