/*
 * Action listener that links the owner panel's dependent combo to its mode combo. When combo
 * linking is on and mode index 2 is chosen, the dependent combo is reset to its first entry and
 * disabled; any other mode enables it. With ParamsInd.sEnabled set, the dependent combo is always
 * enabled.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboEnableListener implements ActionListener {
   final ComboSettingsPanel owner;

    ComboEnableListener(final ComboSettingsPanel bn) {
      this.owner = bn;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        final boolean testI = ParamsInd.sEnabled;
        int selected = FeatureFlags.comboLinking ? 1 : 0;
        if (!testI) {
            if (selected == 0) {
                return;
            }
            selected = ComboSettingsPanel.getModeCombo(this.owner).getSelectedIndex();
        }
        if (selected == 2) {
            ComboSettingsPanel.getDependentCombo(this.owner).setSelectedIndex(0);
            ComboSettingsPanel.getDependentCombo(this.owner).setEnabled(false);
            if (!testI) {
                return;
            }
        }
        ComboSettingsPanel.getDependentCombo(this.owner).setEnabled(true);
    }
}
