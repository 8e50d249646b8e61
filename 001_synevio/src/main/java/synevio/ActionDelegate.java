/*
 * Forwards every action event it receives to the onCancel method of the StrategyDialog it was
 * built with.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener {
  final StrategyDialog handler;

  public void actionPerformed(ActionEvent e) {
    handler.onCancel(e);
  }

  ActionDelegate(StrategyDialog handler) {
    this.handler = handler;
  }
}
