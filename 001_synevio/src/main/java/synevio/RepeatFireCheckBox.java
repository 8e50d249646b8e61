/*
 * Centered check box whose starting state is the editor's repeat-fire flag, with an item listener
 * and a mouse listener bound to that editor.
 */
package synevio;
import javax.swing.SwingConstants;

class RepeatFireCheckBox extends FontCheckBox {
    private static final long serialVersionUID = 1L;
    final AlertWindow owner8;

    RepeatFireCheckBox(AlertWindow owner, AlertEditor editor) {
        super(owner, editor);
        this.owner8 = owner;

        setHorizontalAlignment(SwingConstants.CENTER);
        setSelected(editor.info.mRepeatFire);
        addItemListener(new CheckboxStateListener(this, editor));
        addMouseListener(new EditOwner(this, editor));
    }

    /**
     * Static accessor that returns the AlertWindow passed to the constructor.
     */
    static AlertWindow getOwner(RepeatFireCheckBox instance) {
        return instance.owner8;
    }
}
