/*
 * Skips validation of its component tree while hidden and validates as usual once visible.
 */
package synevio.strategyframe;

import javax.swing.JScrollPane;

public class VisibleScrollPane extends JScrollPane {
    private static final long serialVersionUID = 1L;

    @Override
    protected void validateTree() {
        if (!this.isVisible()) return;
        this.superValidateTree();
    }

    private void superValidateTree() {
        super.validateTree();
    }
}
