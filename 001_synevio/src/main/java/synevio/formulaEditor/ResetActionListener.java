/*
 * Forwards each action event to FormulaEditor.saveAsFor, passing the editor captured at
 * construction; the event itself is not read.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener
{
    final FormulaEditor editor;

    ResetActionListener(FormulaEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        FormulaEditor.saveAsFor(editor);
    }
}
