/*
 * A check box owned by a ControlPanel that adds a CheckBoxListener for itself when created; the
 * static getOwner lets that listener reach the panel.
 */
package synevio;

import javax.swing.JCheckBox;

public class ToggleCheckBox extends JCheckBox
{
    private static final long serialVersionUID = 1L;

    final ControlPanel owner;

    ToggleCheckBox(ControlPanel owner, String text)
    {
        super(text);
        this.owner = owner;
        addItemListener(new CheckBoxListener(this));
    }

    static ControlPanel getOwner(ToggleCheckBox box)
    {
        return box.owner;
    }
}
