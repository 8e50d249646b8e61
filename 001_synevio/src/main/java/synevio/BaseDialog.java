/*
 * Modal JDialog base class: both constructors pass true as the modal flag, one for a Frame owner
 * and one for a Dialog owner.
 */
package synevio;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class BaseDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public BaseDialog(Frame owner, String title) {
        super(owner, title, true);
    }

    public BaseDialog(Dialog owner, String title) {
        super(owner, title, true);
    }
}
