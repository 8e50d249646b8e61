package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that refreshes the owner panel's title field on every action through the static
 * ChartStylePanel.refreshTitleField.
 */
class ResetActionListener implements ActionListener {
    final ChartStylePanel owner;

    ResetActionListener(ChartStylePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChartStylePanel.refreshTitleField(this.owner);
    }
}
