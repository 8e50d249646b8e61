/*
 * A bordered text field that forwards each Enter action to the owning StyledCell's onAction and
 * each focus loss to its focusLost, after the inherited handlers, which are empty, have run.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

class DelegatingTextField extends BorderedTextField {

    private static final long serialVersionUID = 1L;

    DelegatingTextField(StyledCell symbolCellEditor) {
        super();
        this.outer = symbolCellEditor;
    }

    final StyledCell outer;

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        outer.onAction(e);
    }

    public void focusLost(FocusEvent e) {
        super.focusLost(e);
        outer.focusLost(e);
    }

}
