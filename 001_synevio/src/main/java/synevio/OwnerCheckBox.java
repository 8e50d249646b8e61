/*
 * Check box that remembers the control panel it belongs to and registers a CheckBoxItemListener on
 * itself when built; the static getOwner lets that listener reach the panel.
 */
package synevio;

import javax.swing.JCheckBox;

public class OwnerCheckBox extends JCheckBox
{
    private static final long serialVersionUID = 1L;
    final ControlPanel owner;

    OwnerCheckBox(ControlPanel owner, String label)
    {
        super(label);
        this.owner = owner;
        this.addItemListener(new CheckBoxItemListener(this));
    }

    static ControlPanel getOwner(OwnerCheckBox button)
    {
        return button.owner;
    }
}
