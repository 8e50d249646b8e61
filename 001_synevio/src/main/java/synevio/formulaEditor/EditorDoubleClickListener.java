/*
 * Routes mouse clicks on a FormulaPanel: a double click runs onOk on the panel's action target,
 * and other clicks go to the panel's handleSingleClick.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorDoubleClickListener extends MouseAdapter {
    final FormulaPanel editor;
    
    EditorDoubleClickListener(FormulaPanel editorv) {
        editor = editorv;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        // Check if the double mouse click
        if (!FormulaEditor.skipChecks && (e.getClickCount() == 2)) {
            // Reached only when FormulaEditor.skipChecks is false and the click count is exactly
            // 2; onOk gets a null event, and a triple click falls to handleSingleClick.
            FormulaPanel.getActionTarget(editor).onOk((ActionEvent) null);
        } else {
            // Handle ordinary click event
            editor.handleSingleClick();
        }
    }
}
