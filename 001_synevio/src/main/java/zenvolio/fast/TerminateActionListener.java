package zenvolio.fast;

import synevio.AppConfig;

import synevio.PositionsFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that ignores the event and makes the positions frame visible on every action.
 */
public class TerminateActionListener implements ActionListener {
    final AppConfig panel;

    public TerminateActionListener(AppConfig panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        PositionsFrame.updateVisibility(true);
    }
}
