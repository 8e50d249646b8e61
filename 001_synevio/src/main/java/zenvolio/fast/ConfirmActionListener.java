package zenvolio.fast;

import synevio.ActionOwner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {
    final ActionController panel;

    ConfirmActionListener(ActionController panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ActionOwner.setActive(true);
    }
}
