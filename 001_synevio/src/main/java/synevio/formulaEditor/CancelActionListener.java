/*
 * Forwards each action event to FormulaEditor.unsubscribeFor with the editor captured at
 * construction; the event object is not used.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener
{
    final FormulaEditor editor;

    CancelActionListener(FormulaEditor editor)
    {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        FormulaEditor.unsubscribeFor(editor);
    }
}
