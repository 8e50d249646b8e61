/*
 * Handles an option chosen in a ButtonBarPanel popup. It hides the panel and passes the event to
 * SettingsDialog.handleAction. It then applies settings using the checkbox state and marks the
 * controller as changed and not closed.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionToggleListener implements ActionListener {
    final ButtonBarPanel dialog;

  OptionToggleListener(ButtonBarPanel settingsDialog) {
  
    this.dialog = settingsDialog;
  }

  public void actionPerformed(ActionEvent event) {
  
    dialog.setVisible(false);
  
    SettingsDialog.handleAction(ButtonBarPanel.getController(dialog), event);
  
    SettingsDialog settingsDialog = ButtonBarPanel.getController(dialog);
    boolean dialogSelected = ButtonBarPanel.getController(dialog).checkBox.isSelected();
    if(ParamsInternalFrame.guard == 0) {
      // The checkbox state is inverted before applySettings, so a selected box passes false.
      dialogSelected = ! dialogSelected;
    }
    settingsDialog.applySettings(dialogSelected, true);
  
    ButtonBarPanel.getController(dialog).changed = true;
    ButtonBarPanel.getController(dialog).closed = false;
  }
}
