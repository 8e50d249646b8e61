/*
 * Applies the locale currently selected in the preferences dialog whenever the action fires.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonListener implements ActionListener {
   final PreferencesDialog panel;

   ButtonListener(PreferencesDialog panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      panel.applyLocale(panel.getSelectedLocale());
   }
}
