package synevio;

import java.awt.Dialog;

import javax.swing.JRootPane;

class EditorDialog extends BaseDialog
{
    private static final long serialVersionUID = 1L;

    final FrameRootPane owner;

    EditorDialog(FrameRootPane owner, Dialog parent, String title)
    {
        // assigned before super(): dialogInit() and createRootPane() run during construction
        this.owner = owner;
        super(parent, title);
        owner.content.frameDecoration.visible = false;
    }

    @Override
    protected final void dialogInit()
    {
        super.dialogInit();
        setDefaultCloseOperation(owner.content.getDefaultCloseOperation());
        addWindowListener(new MainWindowCloseListener(this));
    }

    @Override
    protected final JRootPane createRootPane()
    {
        return owner;
    }

    static FrameRootPane getOwner(EditorDialog dialog)
    {
        return dialog.owner;
    }
}
