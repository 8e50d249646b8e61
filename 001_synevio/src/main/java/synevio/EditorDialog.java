/*
 * A dialog that uses a FrameRootPane passed in by the caller as its root pane; creating it also
 * sets that pane content's frameSettings.visible to false.
 */
package synevio;

import java.awt.Dialog;

import javax.swing.JRootPane;

class EditorDialog extends BaseDialog
{
    private static final long serialVersionUID = 1L;

    final FrameRootPane owner;

    EditorDialog(FrameRootPane owner, Dialog parent, String title)
    {
        // dialogInit() and createRootPane() run inside super(), before the field is set: they read pending
        super(pend(owner, parent), title);
        this.owner = owner;
        owner.content.frameSettings.visible = false;
    }

    /**
     * Set by pend and read only while super() runs; it keeps the last owner passed in.
     */
    private static FrameRootPane pending;

    private static Dialog pend(FrameRootPane owner, Dialog parent)
    {
        pending = owner;
        return parent;
    }

    @Override
    protected final void dialogInit()
    {
        super.dialogInit();
        // The close operation is copied from the pane's content, and a MainWindowCloseListener is
        // given this dialog.
        setDefaultCloseOperation(pending.content.getDefaultCloseOperation());
        addWindowListener(new MainWindowCloseListener(this));
    }

    @Override
    protected final JRootPane createRootPane()
    {
        // Returning the passed pane makes JDialog adopt it instead of building a new root pane.
        return pending;
    }

    static FrameRootPane getOwner(EditorDialog dialog)
    {
        return dialog.owner;
    }
}
