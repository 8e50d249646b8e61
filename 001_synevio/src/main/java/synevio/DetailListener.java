/*
 * Clears the owner's user and password fields, then fills them from a random entry of the owner;
 * when no entry is returned, both stay empty.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailListener implements ActionListener {
    MainFrame2 owner;

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getFormPanel().userField.setText("");
        owner.getFormPanel().passwordField.setText("");

        KeyValue ev = owner.pickRandomEntry();

        if (ev == null)
            return;
        
        owner.getFormPanel().userField.setText(ev.key);
        owner.getFormPanel().passwordField.setText(ev.value);
    }
}
