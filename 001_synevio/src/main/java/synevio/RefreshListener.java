/*
 * When its action fires, refreshes the font settings panel's texts for the locale currently
 * selected in that panel.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener
{
    final FontSettingsPanel owner;

    RefreshListener(FontSettingsPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.updateTexts(owner.getSelectedLocale());
    }
}
