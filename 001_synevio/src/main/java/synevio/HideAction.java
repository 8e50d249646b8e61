/*
 * Hides the preferences dialog held in window when the action fires; window must be assigned
 * before then.
 */
package synevio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HideAction extends AbstractAction
{
  private static final long serialVersionUID = 1L;
  PreferencesDialog window;

  @Override
  public void actionPerformed(ActionEvent e)
  {
    this.window.setVisible(false);
  }
}
