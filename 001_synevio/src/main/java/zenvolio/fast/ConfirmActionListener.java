/*
 * Action listener that ignores the event and marks ActionOwner active on every action.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.ActionOwner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ConfirmActionListener implements ActionListener {
    final AppConfig panel;

    public ConfirmActionListener(AppConfig panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ActionOwner.setActive(true);
    }
}
