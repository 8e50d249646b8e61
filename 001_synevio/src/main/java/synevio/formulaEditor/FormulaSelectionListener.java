/*
 * Passes every list selection event to panel.selectionChanged, including intermediate ones while
 * the selection is still adjusting.
 */
package synevio.formulaEditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FormulaSelectionListener implements ListSelectionListener
{
    final FormulaPanel panel;

    FormulaSelectionListener(FormulaPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        panel.selectionChanged();
    }
}
