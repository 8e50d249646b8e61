/*
 * Refreshes the font preview and then applies the fonts, in that order, each time the action
 * fires.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateAction implements ActionListener {
    final FontSettingsPanel owner;

    UpdateAction(FontSettingsPanel fontSettingsPanel) {
        this.owner = fontSettingsPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.refreshPreview();
        owner.applyFonts();
    }
}
