/*
 * Sends every insert, remove or attribute change in the formula document to panel.formulaChanged.
 * Events are skipped while FormulaPanel.isUpdating reports true and FormulaEditor.skipChecks is
 * false.
 */
package synevio.formulaEditor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FormulaDocumentListener implements DocumentListener
{
    final FormulaPanel panel;

    FormulaDocumentListener(FormulaPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        // Events arriving while the panel reports it is updating are dropped rather than
        // forwarded.
        if (!FormulaEditor.skipChecks && FormulaPanel.isUpdating(panel))
        {
            return;
        }
        panel.formulaChanged();
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        if (!FormulaEditor.skipChecks && FormulaPanel.isUpdating(panel))
        {
            return;
        }
        panel.formulaChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        if (!FormulaEditor.skipChecks && FormulaPanel.isUpdating(panel))
        {
            return;
        }
        panel.formulaChanged();
    }
}
