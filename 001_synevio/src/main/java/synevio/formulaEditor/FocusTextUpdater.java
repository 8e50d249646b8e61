/*
 * Runnable that resets the panel's formula field to panel.formula and focuses it, raising
 * ignoreChanges only while doing so.
 */
package synevio.formulaEditor;

class FocusTextUpdater implements Runnable
{
    final FormulaPanel panel;

    FocusTextUpdater(FormulaPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        panel.ignoreChanges = true;
        FormulaPanel.getFormulaField(panel).setText(panel.formula);
        FormulaPanel.getFormulaField(panel).requestFocus();
        panel.ignoreChanges = false;
    }
}
