/*
 * Action listener that ignores the event's details and asks its control panel to refresh its
 * signature controls on every action.
 */
package synevio;

import java.awt.event.ActionEvent;

class ForwardingActionListener2 implements java.awt.event.ActionListener
{
    final ControlPanel owner;

    ForwardingActionListener2(ControlPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.updateSignatureControls();
    }
}
