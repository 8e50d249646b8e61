/*
 * Forwards each action event to FormulaEditor.subscribeFor, passing the editor captured at
 * construction; the event itself is not read.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
{
    final FormulaEditor editor;

    ApplyActionListener(FormulaEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        FormulaEditor.subscribeFor(editor);
    }
}
