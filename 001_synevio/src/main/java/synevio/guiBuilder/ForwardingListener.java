/*
 * A symbol text field that runs its own action and focus-lost handling first and then passes the
 * same event to its SymbolEditor, so the editor reacts to both Enter presses and focus changes.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

class ForwardingListener extends SymbolTextField {
    private static final long serialVersionUID = 1L;

    final  SymbolEditor target;
    
    ForwardingListener(SymbolEditor _target) {
        super();
        target = _target;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        target.onAction(e);
    }

    @Override
    public void focusLost(FocusEvent e) {
        super.focusLost(e);
        target.focusLost(e);
    }
}
