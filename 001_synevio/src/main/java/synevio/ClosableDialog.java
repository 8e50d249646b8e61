package synevio;

import java.awt.Frame;

import javax.swing.JRootPane;

/** An undocked modal frame whose parent window is a frame; {@link EditorDialog} is its twin for a dialog parent. */
class ClosableDialog extends BaseDialog
{
    private static final long serialVersionUID = 1L;

    final FrameRootPane owner;

    ClosableDialog(FrameRootPane owner, Frame parent, String title)
    {
        // dialogInit() and createRootPane() run inside super(), before the field is set: they read pending
        super(pend(owner, parent), title);
        this.owner = owner;
        owner.content.frameSettings.visible = false;
    }

    private static FrameRootPane pending;

    private static Frame pend(FrameRootPane owner, Frame parent)
    {
        pending = owner;
        return parent;
    }

    @Override
    protected final void dialogInit()
    {
        super.dialogInit();
        setDefaultCloseOperation(pending.content.getDefaultCloseOperation());
        addWindowListener(new WindowCloseHandler(this));
    }

    @Override
    protected final JRootPane createRootPane()
    {
        return pending;
    }

    static FrameRootPane getOwner(ClosableDialog dialog)
    {
        return dialog.owner;
    }
}
