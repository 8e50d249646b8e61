/*
 * Turns any action event into a call to FormulaToolbar.invokeStartSubscription on the toolbar
 * fixed at construction, ignoring the event itself.
 */
package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
    final FormulaToolbar owner;
    
    ToolbarActionListener(FormulaToolbar ownerv) {
        owner = ownerv;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) { FormulaToolbar.invokeStartSubscription(owner); }

}
