/*
 * Action handler that calls reload on the ParamPanel it was built with whenever any action event
 * fires.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener {
  final ParamPanel panel;
  
  ReloadActionListener(ParamPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.reload();
  }
}
