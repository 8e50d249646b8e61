/*
 * Applies the font currently chosen in the font chooser dialog whenever the action fires.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAction implements ActionListener {
    final FontChooserDialog owner;

    ReloadAction(FontChooserDialog fontChooserDialog) {
        this.owner = fontChooserDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.applyFont();
    }
}
