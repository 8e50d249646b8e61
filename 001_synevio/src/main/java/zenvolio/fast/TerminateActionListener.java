package zenvolio.fast;

import synevio.PositionsFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TerminateActionListener implements ActionListener {
    final ActionController panel;

    TerminateActionListener(ActionController panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        PositionsFrame.updateVisibility(true);
    }
}
