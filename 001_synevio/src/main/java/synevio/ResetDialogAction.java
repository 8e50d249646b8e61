/*
 * Clears the font dialog's chosen font, name, size, bold and italic fields, then disposes and
 * hides the dialog. Code that reads those fields afterwards sees no selection.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetDialogAction implements ActionListener {
    
    final FontChooserDialog dialog;
    
    ResetDialogAction(FontChooserDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.font = null;
        dialog.fontName = null;
        dialog.size = 0;
        dialog.bold = false;
        dialog.italic = false;
        dialog.dispose();
        dialog.setVisible(false);
    }
    
}
