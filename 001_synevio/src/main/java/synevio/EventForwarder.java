/*
 * Passes each action event, unchanged, to the TextInputDialog's onCancel handler.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventForwarder implements ActionListener
{
    final TextInputDialog owner;

    EventForwarder(TextInputDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.onCancel(e);
    }
}
