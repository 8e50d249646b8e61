/*
 * When its button fires, applies the font chosen in the FontChooserDialog and then closes that
 * dialog.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener
{
    final FontChooserDialog dialog;

    DialogCloseListener(FontChooserDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // applyFont runs first, while the dialog is still open.
        dialog.applyFont();
        dialog.dispose();
        dialog.setVisible(false);
    }
}
