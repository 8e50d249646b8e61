package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

/**
 * The text field of a StyledCell, which also tells the cell of its actions and of its loss of focus.
 */
class IconCell extends BorderedTextField {
    private static final long serialVersionUID = 1L;

    final StyledCell target;

    IconCell(StyledCell target) {
        super();
        this.target = target;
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
