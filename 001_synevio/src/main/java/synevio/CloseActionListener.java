/*
 * Button listener that saves the preferences and then hides the dialog.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
    final PreferencesDialog owner;

    CloseActionListener(PreferencesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.saveSettings();
        // Hides the static PreferencesDialog.instance rather than owner; saveSettings has already
        // run, so settings are saved before the dialog disappears.
        PreferencesDialog.instance.setVisible(false);
    }
}
