/*
 * Forwards every action event it receives to its FanLinesSettingsPanel by calling populate,
 * without reading the event.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandler implements ActionListener {
    final FanLinesSettingsPanel panel;

    ClickHandler(final FanLinesSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        this.panel.populate();
    }
}
