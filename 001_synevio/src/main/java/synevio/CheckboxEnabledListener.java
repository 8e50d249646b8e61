/*
 * Keeps the sound-on-start checkbox consistent with the enable-sound checkbox: it is enabled only
 * while sound is enabled, and turning sound off clears it if it was selected.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckboxEnabledListener implements ActionListener {
    final ControlPanel owner;

  CheckboxEnabledListener(ControlPanel dialog) {
  
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
  
    owner.soundOnStart.setEnabled(owner.enableSound.isSelected());
  if(ParamsInternalFrame.guard == 0) {
    if (owner.enableSound.isSelected())
      return;
  }
  
    if(ParamsInternalFrame.guard == 0) {
      if (!owner.soundOnStart.isSelected())
        return;
    }
  
    // Reached only with sound disabled and sound-on-start still selected, so a disabled box cannot
    // stay checked.
    owner.soundOnStart.setSelected(false);
  }
}
