package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for toggling the check boxes in the control panel.
 */
class CheckBoxToggleListener implements ActionListener
{
    final ControlPanel owner;

    CheckBoxToggleListener(ControlPanel this$0)
    {
        owner = this$0;
    }

    // The dependent check box is only usable, and only stays selected, while sound is enabled
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        owner.soundOnStart.setEnabled(owner.enableSound.isSelected());
        if(!owner.enableSound.isSelected() && owner.soundOnStart.isSelected())
            owner.soundOnStart.setSelected(false);
    }
}
