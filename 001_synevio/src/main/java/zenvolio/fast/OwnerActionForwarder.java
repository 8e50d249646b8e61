/*
 * Relays each action event to the host's actionListener field, reading it at event time so that a
 * replaced listener receives later events.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionForwarder implements ActionListener {
    final ActionHost owner;

    OwnerActionForwarder(ActionHost host) {
        this.owner = host;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.actionListener.actionPerformed(e);
    }
}
