package synevio.formulaEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
    final FormulaEditorWindow2 owner;
    
    ToolbarActionListener(FormulaEditorWindow2 ownerv) {
        owner = ownerv;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) { FormulaEditorWindow2.invokeStartSubscription(owner); }

}
